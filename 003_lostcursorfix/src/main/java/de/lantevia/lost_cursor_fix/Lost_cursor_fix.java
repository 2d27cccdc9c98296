/*
 * Registers two root commands, lcf and lostcursorfix, each with toggle and report subcommands.
 * Toggle flips or sets the shared static enabled flag and replies with a status line and a sound.
 * Report replies with a clickable link. The link's click and hover events are built by reflection:
 * a one-argument constructor on a subtype is tried first, then the nested action enum with an
 * (action, value) constructor.
 */
package de.lantevia.lost_cursor_fix;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.lang.reflect.Constructor;
import java.net.URI;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;

public class Lost_cursor_fix implements ModInitializer {

    /**
     * Static and volatile, so a change made by a command handler is visible to any thread that
     * reads the flag afterwards; it starts enabled.
     */
    public static volatile boolean enabled = true;

    @Override
    public void onInitialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {

            // A bare toggle inverts the flag, while the on and off children set it outright, so
            // repeating on leaves it enabled; each handler returns 1 to report one success to
            // Brigadier.
            LiteralArgumentBuilder<class_2168> toggleCmd = class_2170.method_9247("toggle")
                    .executes(ctx -> {
                        enabled = !enabled;
                        sendToggleFeedback(ctx.getSource());
                        return 1;
                    })
                    .then(class_2170.method_9247("on")
                            .executes(ctx -> {
                                enabled = true;
                                sendToggleFeedback(ctx.getSource());
                                return 1;
                            }))
                    .then(class_2170.method_9247("off")
                            .executes(ctx -> {
                                enabled = false;
                                sendToggleFeedback(ctx.getSource());
                                return 1;
                            }));

            LiteralArgumentBuilder<class_2168> reportCmd = class_2170.method_9247("report")
                    .executes(ctx -> {
                        sendReportFeedback(ctx.getSource());
                        return 1;
                    });

            // The same toggleCmd and reportCmd builders hang under both roots, so lcf toggle and
            // lostcursorfix toggle run identical handlers.
            dispatcher.register(
                    class_2170.method_9247("lcf")
                            .then(toggleCmd)
                            .then(reportCmd)
            );

            dispatcher.register(
                    class_2170.method_9247("lostcursorfix")
                            .then(toggleCmd)
                            .then(reportCmd)
            );
        });
    }

    private void sendToggleFeedback(class_2168 source) {
        // Only the state word's formatting follows the flag; the prefix and lead-in text always
        // use fixed formatting.
        class_124 bracketColor = enabled ? class_124.field_1060 : class_124.field_1061;
        String stateText = enabled ? "ENABLED" : "DISABLED";

        class_5250 msg = class_2561.method_43470("[LCF] ")
                .method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470("Lost Cursor Fix is now ")
                        .method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(stateText)
                        .method_27695(bracketColor, class_124.field_1067));

        source.method_9226(() -> msg, false);

        // The sound plays only when method_44023 returns non-null, because it supplies the
        // position; pitch is 1.0 when enabling and 0.5 when disabling.
        if (source.method_44023() != null)
            source.method_9225().method_8396(null, source.method_44023().method_24515(),
                    enabled ? class_3417.field_14627 : class_3417.field_14624.comp_349(),
                    class_3419.field_15250, 0.5f, enabled ? 1.0f : 0.5f);
    }

    private void sendReportFeedback(class_2168 source) {
        // If neither constructor shape is found, the helpers throw IllegalStateException and the
        // report command fails before any message is sent.
        class_2558 clickEvent = createOpenUrlClickEvent("https://discord.gg/example-invite");
        class_2568 hoverEvent = createShowTextHoverEvent(
                class_2561.method_43470("Join our Discord!")
        );
        // The events are attached only to CLICK HERE, so the surrounding text does not react to
        // clicks or hovering.
        class_5250 clickableText = class_2561.method_43470("CLICK HERE")
                .method_27695(class_124.field_1075, class_124.field_1073, class_124.field_1067)
                .method_27694(style -> style.method_10958(clickEvent).method_10949(hoverEvent));

        class_5250 msg = class_2561.method_43470("[LCF] ")
                .method_27692(class_124.field_1065)
                .method_10852(class_2561.method_43470("To report a bug, please ")
                        .method_27692(class_124.field_1080))
                .method_10852(clickableText)
                .method_10852(class_2561.method_43470(" to join our Discord.")
                        .method_27692(class_124.field_1080));

        source.method_9226(() -> msg, false);

        if (source.method_44023() != null)
            source.method_9225().method_8396(null, source.method_44023().method_24515(),
                    class_3417.field_14933,
                    class_3419.field_15250, 0.5f, 1.0f);
    }

    // Looks for a subtype taking a URI first, otherwise falls back to the (Action, value) constructor.
    private static class_2558 createOpenUrlClickEvent(String url) {
        // Any ReflectiveOperationException, such as a missing OPEN_URL constant surfacing from
        // invoke, becomes IllegalStateException; IllegalArgumentException from nestedEnum,
        // twoArgCtorWithAction or URI.create is not caught.
        try {
            for (Class<?> sub : eventSubtypes(class_2558.class)) {
                for (Constructor<?> ctor : sub.getDeclaredConstructors()) {
                    Class<?>[] params = ctor.getParameterTypes();
                    // The first constructor with exactly one URI parameter, in the order
                    // eventSubtypes lists the subtypes, is used.
                    if (params.length == 1 && params[0] == URI.class) {
                        return (class_2558) ctor.newInstance(URI.create(url));
                    }
                }
            }
            Class<?> actionEnum = nestedEnum(class_2558.class);
            Object openUrlAction = actionEnum.getMethod("valueOf", String.class).invoke(null, "OPEN_URL");
            return (class_2558) twoArgCtorWithAction(class_2558.class, actionEnum)
                    .newInstance(openUrlAction, url);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Unsupported ClickEvent API", ex);
        }
    }

    // Looks for a subtype taking a text value first, otherwise falls back to the (Action, value) constructor.
    private static class_2568 createShowTextHoverEvent(class_2561 value) {
        try {
            for (Class<?> sub : eventSubtypes(class_2568.class)) {
                for (Constructor<?> ctor : sub.getDeclaredConstructors()) {
                    Class<?>[] params = ctor.getParameterTypes();
                    // isAssignableFrom also accepts a supertype of class_2561, so a constructor
                    // taking Object would match and receive value.
                    if (params.length == 1 && params[0].isAssignableFrom(class_2561.class)) {
                        return (class_2568) ctor.newInstance(value);
                    }
                }
            }
            Class<?> actionEnum = nestedEnum(class_2568.class);
            Object showTextAction = actionEnum.getMethod("valueOf", String.class).invoke(null, "SHOW_TEXT");
            return (class_2568) twoArgCtorWithAction(class_2568.class, actionEnum)
                    .newInstance(showTextAction, value);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Unsupported HoverEvent API", ex);
        }
    }

    // Collects permitted and nested non-enum subtypes of the given event class.
    private static java.util.List<Class<?>> eventSubtypes(Class<?> event) {
        java.util.List<Class<?>> result = new java.util.ArrayList<>();
        // getPermittedSubclasses returns null for a class that is not sealed; the check lets the
        // scan fall through to nested classes.
        Class<?>[] permitted = event.getPermittedSubclasses();
        if (permitted != null) {
            for (Class<?> sub : permitted) {
                if (event.isAssignableFrom(sub)) {
                    result.add(sub);
                }
            }
        }
        // A nested class that is also permitted is added twice, which is harmless because callers
        // stop at the first matching constructor. Enums are skipped so the action enum is never
        // scanned as a subtype.
        for (Class<?> nested : event.getDeclaredClasses()) {
            if (event.isAssignableFrom(nested) && !nested.isEnum()) {
                result.add(nested);
            }
        }
        return result;
    }

    /**
     * Returns the first nested enum that getDeclaredClasses reports; the caller then looks up
     * OPEN_URL or SHOW_TEXT by name on it.
     */
    private static Class<?> nestedEnum(Class<?> owner) {
        for (Class<?> nested : owner.getDeclaredClasses()) {
            if (nested.isEnum()) {
                return nested;
            }
        }
        throw new IllegalArgumentException("No nested enum in " + owner.getName());
    }

    private static Constructor<?> twoArgCtorWithAction(Class<?> owner, Class<?> actionEnum) {
        for (Constructor<?> ctor : owner.getDeclaredConstructors()) {
            Class<?>[] params = ctor.getParameterTypes();
            // Only the count and the first type are checked; a second argument of the wrong type
            // makes newInstance throw IllegalArgumentException.
            if (params.length == 2 && params[0] == actionEnum) {
                return ctor;
            }
        }
        throw new IllegalArgumentException("No (Action, ...) constructor in " + owner.getName());
    }
}
