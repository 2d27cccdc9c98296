/*
 * Checks the /lcf and /lostcursorfix commands by running typed commands through the server with a
 * player source and comparing what they print. Each command's chat lines and sounds are captured
 * from System.out and returned as a list of lines. enabled is one static flag shared by every
 * test, so enable() sets it back to true before each test; without that, the results would depend
 * on test order.
 */
package de.lantevia.lost_cursor_fix;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The commands, registered as Fabric does it: onInitialize, then the server fires
 * CommandRegistrationCallback into its dispatcher.
 */
class Lost_cursor_fixTest {
    /**
     * §6, §7, §c, §a and §l are Minecraft's formatting codes for gold, gray, red, green and bold,
     * the styles that sendToggleFeedback applies to the prefix, the text and the state word.
     */
    private static final String DISABLED = "[Chat] §6[LCF]§7 Lost Cursor Fix is now §c§lDISABLED";
    private static final String ENABLED = "[Chat] §6[LCF]§7 Lost Cursor Fix is now §a§lENABLED";
    /**
     * Stops just before the pitch, which each test appends: 0.5 after a disable, 1.0 after a
     * report.
     */
    private static final String TRADE = "[Sound] minecraft:entity.villager.trade at 0 64 0, MASTER, volume 0.5, pitch ";

    private static MinecraftServer server;
    private static CommandSourceStack player;

    @BeforeAll
    static void startServer() {
        new Lost_cursor_fix().onInitialize();
        server = new MinecraftServer();
        player = new CommandSourceStack(server, new ServerPlayer());
    }

    @BeforeEach
    void enable() {
        Lost_cursor_fix.enabled = true;
    }

    /** What the command prints: chat lines and sounds. */
    private static List<String> run(CommandSourceStack source, String command) throws CommandSyntaxException {
        // System.out is swapped for a buffer only while the command runs, and the finally restores
        // it even when the command throws, so later output goes to the real console again.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            server.runCommand(source, command);
        } finally {
            System.setOut(console);
        }
        return printed.toString(StandardCharsets.UTF_8).lines().toList();
    }

    @Test
    void toggleFlipsTheStateUnderBothNames() throws CommandSyntaxException {
        // enable() left the flag true, so toggle flips it to false: the red DISABLED line, then
        // the villager sound at pitch 0.5.
        assertEquals(List.of(DISABLED, TRADE + "0.5"), run(player, "lcf toggle"));
        assertFalse(Lost_cursor_fix.enabled);

        // The second name reaches the same toggle node and flips the flag back to true: green
        // ENABLED, then the orb sound at pitch 1.0.
        assertEquals(List.of(ENABLED,
                "[Sound] minecraft:entity.experience_orb.pickup at 0 64 0, MASTER, volume 0.5, pitch 1.0"),
                run(player, "lostcursorfix toggle"));
        assertTrue(Lost_cursor_fix.enabled);
    }

    @Test
    void onAndOffSetTheStateHoweverOftenTheyRepeat() throws CommandSyntaxException {
        // Each command runs twice to show that on and off set the state instead of flipping it: a
        // second off still reports DISABLED.
        for (int i = 0; i < 2; i++) {
            assertEquals(DISABLED, run(player, "lcf toggle off").get(0));
            assertFalse(Lost_cursor_fix.enabled);
        }
        for (int i = 0; i < 2; i++) {
            assertEquals(ENABLED, run(player, "lostcursorfix toggle on").get(0));
            assertTrue(Lost_cursor_fix.enabled);
        }
    }

    @Test
    void reportLinksTheInvite() throws CommandSyntaxException {
        // The click URL and hover text are printed in braces right after CLICK HERE. The tail is
        // gray again, and the sound is the villager trade at pitch 1.0.
        assertEquals(List.of("[Chat] §6[LCF]§7 To report a bug, please §b§n§lCLICK HERE"
                        + "{OpenUrl[uri=https://discord.example/invite]}{ShowText[value=Join our Discord!]}"
                        + "§7 to join our Discord.", TRADE + "1.0"),
                run(player, "lcf report"));
    }

    @Test
    void sourceWithoutPlayerGetsTheLineAndNoSound() throws CommandSyntaxException {
        // With no player, the line is tagged [Server] instead of [Chat], and no sound line
        // follows, because the sound branch needs getPlayer() to be non-null.
        assertEquals(List.of(DISABLED.replace("[Chat]", "[Server]")),
                run(new CommandSourceStack(server, null), "lcf toggle"));
    }

    @Test
    void unknownAndIncompleteCommandsFail() {
        // "nothing" matches no child of lcf, and bare lcf has no executes, so both throw. The flag
        // stays true because no handler ran.
        assertEquals("Unknown command: lcf nothing",
                assertThrows(CommandSyntaxException.class, () -> run(player, "lcf nothing")).getMessage());
        assertEquals("Incomplete command: lcf",
                assertThrows(CommandSyntaxException.class, () -> run(player, "lcf")).getMessage());
        assertTrue(Lost_cursor_fix.enabled);
    }
}
