/*
 * Registers two command roots, lcf and lostcursorfix, that flip or set the shared enabled flag or
 * show a bug-report link, and answers each with a styled message and a sound. The toggle handlers
 * change enabled first and then call sendToggleFeedback, which reads the new value to pick the
 * text, colour and pitch. The report link needs click and hover event objects, which are built by
 * reflection: each creator tries one-argument constructors on the event's subtypes, then falls
 * back to a nested enum constant plus a two-argument constructor. If any of that fails, the
 * message drops to plain text, and sound failures are swallowed.
 */
package de.lantevia.lost_cursor_fix;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;

public class Lost_cursor_fix implements ModInitializer {

    /**
     * Used as the click target of the report link and, when event construction fails, as the
     * visible plain text.
     */
    private static final String DISCORD_URL = "https://discord.example/invite";

    /**
     * Read by the client tick handler and the screen mixin; volatile, so a value written by a
     * command handler is seen by reads on other threads. It starts true, so centering is active
     * until a command turns it off.
     */
    public static volatile boolean enabled = true;

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // With no argument, toggle flips the flag, so two calls starting from true give false
            // and then true again; the on and off children set it outright.
            LiteralArgumentBuilder<class_2168> toggle = class_2170.method_9247("toggle")
                    .executes(context -> {
                        enabled = !enabled;
                        sendToggleFeedback(context.getSource());
                        return 1;
                    })
                    .then(class_2170.method_9247("on").executes(context -> {
                        enabled = true;
                        sendToggleFeedback(context.getSource());
                        return 1;
                    }))
                    .then(class_2170.method_9247("off").executes(context -> {
                        enabled = false;
                        sendToggleFeedback(context.getSource());
                        return 1;
                    }));

            LiteralArgumentBuilder<class_2168> report = class_2170.method_9247("report")
                    .executes(context -> {
                        sendReportFeedback(context.getSource());
                        return 1;
                    });

            // Both roots attach the same toggle and report nodes, so any change to those builders
            // affects both spellings.
            dispatcher.register(class_2170.method_9247("lcf")
                    .then(toggle)
                    .then(report));

            dispatcher.register(class_2170.method_9247("lostcursorfix")
                    .then(toggle)
                    .then(report));
        });
    }

    private void sendToggleFeedback(class_2168 source) {
        // Everything here is derived from enabled after the handler has changed it, so the message
        // and sound report the new state.
        class_124 stateColor = enabled ? class_124.field_1060 : class_124.field_1061;
        String state = enabled ? "ENABLED" : "DISABLED";
        class_5250 message = class_2561.method_43470("[LCF] ")
                .method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470("Lost Cursor Fix is now ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(state).method_27695(stateColor, class_124.field_1067));
        source.method_9226(() -> message, false);
        // The disabled branch unwraps its sound through comp_349 so that both branches give a
        // class_3414; enabling plays at pitch 1.0, disabling at 0.5.
        playFeedbackSound(source, enabled ? class_3417.field_14627 : class_3417.field_14624.comp_349(),
                enabled ? 1.0f : 0.5f);
    }

    private void sendReportFeedback(class_2168 source) {
        class_5250 message = buildReportMessage();
        source.method_9226(() -> message, false);
        playFeedbackSound(source, class_3417.field_14933, 1.0f);
    }

    /**
     * Both events go onto the CLICK HERE segment through a style function. If either creator
     * throws, including the IllegalStateException or IllegalArgumentException from the reflective
     * helpers, the catch builds the same sentence with the URL shown inline.
     */
    private static class_5250 buildReportMessage() {
        try {
            class_2558 openUrl = createOpenUrlClickEvent(DISCORD_URL);
            class_2568 hoverEvent = createShowTextHoverEvent(class_2561.method_43470("Join our Discord!"));
            class_5250 discordLink = class_2561.method_43470("CLICK HERE")
                    .method_27695(class_124.field_1075, class_124.field_1073, class_124.field_1067)
                    .method_27694(style -> style.method_10958(openUrl).method_10949(hoverEvent));
            return class_2561.method_43470("[LCF] ")
                    .method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43470("To report a bug, please ").method_27692(class_124.field_1080))
                    .method_10852(discordLink)
                    .method_10852(class_2561.method_43470(" to join our Discord.").method_27692(class_124.field_1080));
        } catch (Throwable throwable) {
            // Plain-text link when the click/hover event API cannot be constructed
            return class_2561.method_43470("[LCF] ")
                    .method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43470("To report a bug, please visit ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(DISCORD_URL).method_27695(class_124.field_1075, class_124.field_1073))
                    .method_10852(class_2561.method_43470(" to join our Discord.").method_27692(class_124.field_1080));
        }
    }

    private void playFeedbackSound(class_2168 source, class_3414 sound, float pitch) {
        try {
            // When method_44023 yields null there is no position to play at, so the method returns
            // quietly.
            if (source.method_44023() == null) {
                return;
            }

            Object world = source.method_9225();
            Object soundPos = source.method_44023().method_24515();

            // Runtime classes are compared with ==, so a parameter declared as a supertype of
            // these classes does not match.
            Class<?> posClass = soundPos.getClass();
            Class<?> soundClass = sound.getClass();
            Class<?> categoryClass = class_3419.field_15250.getClass();
            // Look up the (player, pos, sound, category, volume, pitch) overload by signature
            for (Method method : world.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                // The first parameter is not checked and receives null. getMethods has no fixed
                // order, so the first fitting overload wins; if none fits, no sound plays.
                if (params.length == 6
                        && params[1] == posClass
                        && params[2] == soundClass
                        && params[3] == categoryClass
                        && params[4] == float.class
                        && params[5] == float.class) {
                    method.invoke(world, null, soundPos, sound, class_3419.field_15250, 0.5f, pitch);
                    return;
                }
            }
        } catch (Throwable ignored) {
            // Command feedback should never fail because audio playback is unavailable.
        }
    }

    private static class_2558 createOpenUrlClickEvent(String url) {
        try {
            // First strategy: a subtype with a single URI constructor. URI.create throws
            // IllegalArgumentException on a malformed URL, and buildReportMessage catches it.
            for (Class<?> eventClass : eventSubtypes(class_2558.class)) {
                for (Constructor<?> ctor : eventClass.getDeclaredConstructors()) {
                    Class<?>[] params = ctor.getParameterTypes();
                    if (params.length == 1 && params[0] == URI.class) {
                        return (class_2558) ctor.newInstance(URI.create(url));
                    }
                }
            }
            // Second strategy: take the OPEN_URL constant of the nested enum by name and pass it,
            // with the raw string, to an (enum, value) constructor. A missing constant surfaces as
            // InvocationTargetException and becomes the IllegalStateException below.
            Class<?> action = nestedEnum(class_2558.class);
            Object openUrl = action.getMethod("valueOf", String.class).invoke(null, "OPEN_URL");
            return (class_2558) twoArgCtorWithAction(class_2558.class, action).newInstance(openUrl, url);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unsupported ClickEvent API", e);
        }
    }

    private static class_2568 createShowTextHoverEvent(class_2561 text) {
        try {
            for (Class<?> eventClass : eventSubtypes(class_2568.class)) {
                for (Constructor<?> ctor : eventClass.getDeclaredConstructors()) {
                    Class<?>[] params = ctor.getParameterTypes();
                    // Unlike the click case, this accepts any parameter type that class_2561 is
                    // assignable to.
                    if (params.length == 1 && params[0].isAssignableFrom(class_2561.class)) {
                        return (class_2568) ctor.newInstance(text);
                    }
                }
            }
            Class<?> action = nestedEnum(class_2568.class);
            Object showText = action.getMethod("valueOf", String.class).invoke(null, "SHOW_TEXT");
            return (class_2568) twoArgCtorWithAction(class_2568.class, action).newInstance(showText, text);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unsupported HoverEvent API", e);
        }
    }

    /**
     * Lists permitted subclasses first, then nested non-enum classes that extend base. A class
     * that is in both lists appears twice, which only repeats a search that failed. The list is
     * empty when neither kind exists.
     */
    private static List<Class<?>> eventSubtypes(Class<?> base) {
        List<Class<?>> out = new ArrayList<>();
        // getPermittedSubclasses returns null for a class that is not sealed.
        Class<?>[] sealed = base.getPermittedSubclasses();
        if (sealed != null) {
            for (Class<?> c : sealed) {
                if (base.isAssignableFrom(c)) {
                    out.add(c);
                }
            }
        }
        for (Class<?> nested : base.getDeclaredClasses()) {
            if (base.isAssignableFrom(nested) && !nested.isEnum()) {
                out.add(nested);
            }
        }
        return out;
    }

    /**
     * Returns the first enum among the declared nested classes. Its IllegalArgumentException is
     * not caught by the event creators, but buildReportMessage catches it.
     */
    private static Class<?> nestedEnum(Class<?> owner) {
        for (Class<?> c : owner.getDeclaredClasses()) {
            if (c.isEnum()) {
                return c;
            }
        }
        throw new IllegalArgumentException("No nested enum in " + owner.getName());
    }

    /**
     * Only the first parameter is checked. A second argument of the wrong type makes newInstance
     * throw IllegalArgumentException.
     */
    private static Constructor<?> twoArgCtorWithAction(Class<?> owner, Class<?> actionEnum) {
        for (Constructor<?> c : owner.getDeclaredConstructors()) {
            Class<?>[] params = c.getParameterTypes();
            if (params.length == 2 && params[0] == actionEnum) {
                return c;
            }
        }
        throw new IllegalArgumentException("No (Action, ...) constructor in " + owner.getName());
    }
}
