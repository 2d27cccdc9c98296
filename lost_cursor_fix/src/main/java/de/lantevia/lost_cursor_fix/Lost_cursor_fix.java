/*
 * Registers two command roots, "lcf" and "lostcursorfix", each carrying the same "toggle" and
 * "report" subcommands. The toggle handlers flip or set the shared static enabled flag and then
 * report the new state. The report handler sends a chat line with a clickable invite link. Both
 * feedback methods send a styled system message to the command source, and they play a sound at
 * the player's position only when the source is a player.
 */
package de.lantevia.lost_cursor_fix;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.net.URI;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public class Lost_cursor_fix implements ModInitializer {
    /**
     * This static flag is read by the client tick handler, which skips initial centering while it
     * is false. The command handlers write it on the server thread, so it is volatile.
     */
    public static volatile boolean enabled = true;

    @Override
    public void onInitialize() {
        // The callback runs whenever commands are registered, so both nodes are built fresh for
        // each dispatcher it receives.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // A bare "toggle" inverts the flag, while the "on" and "off" children set it outright.
            // For example, with enabled true, "/lcf toggle" makes it false, and "/lcf toggle on"
            // then makes it true whatever its prior value.
            LiteralArgumentBuilder<CommandSourceStack> toggleNode = Commands.literal("toggle")
                    .executes(context -> {
                        enabled = !enabled;
                        sendToggleFeedback(context.getSource());
                        // Brigadier treats the returned int as the command's result count, so 1
                        // reports one successful execution.
                        return 1;
                    })
                    .then(Commands.literal("on")
                            .executes(context -> {
                                enabled = true;
                                sendToggleFeedback(context.getSource());
                                return 1;
                            }))
                    .then(Commands.literal("off")
                            .executes(context -> {
                                enabled = false;
                                sendToggleFeedback(context.getSource());
                                return 1;
                            }));
            LiteralArgumentBuilder<CommandSourceStack> reportNode = Commands.literal("report")
                    .executes(context -> {
                        sendReportFeedback(context.getSource());
                        return 1;
                    });

            // The same two builder nodes hang under both roots, so the aliases stay identical and
            // any change to a node affects both.
            dispatcher.register(Commands.literal("lcf").then(toggleNode).then(reportNode));
            dispatcher.register(Commands.literal("lostcursorfix").then(toggleNode).then(reportNode));
        });
    }

    private void sendToggleFeedback(CommandSourceStack source) {
        // The flag is read after the handler has written it, so the message and sound reflect the
        // new state.
        ChatFormatting color = enabled ? ChatFormatting.GREEN : ChatFormatting.RED;
        String state = enabled ? "ENABLED" : "DISABLED";

        Component message = Component.literal("[LCF]").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(" Lost Cursor Fix is now ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(state).withStyle(color, ChatFormatting.BOLD));

        source.sendSystemMessage(message);

        // Sources such as the server console have no player, so this check keeps the sound to
        // player-run commands.
        if (source.getPlayer() != null) {
            // A null excluded player means nearby listeners, including the executing player, hear
            // it. When enabled, the orb sound plays at pitch 1.0; when disabled, the villager
            // sound plays at pitch 0.5.
            source.getLevel().playSound(
                    null, source.getPlayer().blockPosition(),
                    enabled ? SoundEvents.EXPERIENCE_ORB_PICKUP : SoundEvents.VILLAGER_TRADE,
                    SoundSource.MASTER, 0.5f, enabled ? 1.0f : 0.5f
            );
        }
    }

    private void sendReportFeedback(CommandSourceStack source) {
        // URI.create throws IllegalArgumentException on a malformed string, so the literal must
        // remain a valid URI.
        ClickEvent clickEvent = new ClickEvent.OpenUrl(URI.create("https://discord.example/invite"));
        HoverEvent hoverEvent = new HoverEvent.ShowText(Component.literal("Join our Discord!"));

        // The first withStyle applies colour and formatting, and the second adds the click and
        // hover events. Only this segment of the message is clickable.
        Component link = Component.literal("CLICK HERE")
                .withStyle(ChatFormatting.AQUA, ChatFormatting.UNDERLINE, ChatFormatting.BOLD)
                .withStyle(style -> style.withClickEvent(clickEvent).withHoverEvent(hoverEvent));

        Component message = Component.literal("[LCF]").withStyle(ChatFormatting.GOLD)
                .append(Component.literal(" To report a bug, please ").withStyle(ChatFormatting.GRAY))
                .append(link)
                .append(Component.literal(" to join our Discord.").withStyle(ChatFormatting.GRAY));

        source.sendSystemMessage(message);
        // This uses the same player guard as the toggle feedback, with a fixed villager sound at
        // pitch 1.0.
        if (source.getPlayer() != null) {
            source.getLevel().playSound(
                    null, source.getPlayer().blockPosition(),
                    SoundEvents.VILLAGER_TRADE,
                    SoundSource.MASTER, 0.5f, 1.0f
            );
        }
    }
}
