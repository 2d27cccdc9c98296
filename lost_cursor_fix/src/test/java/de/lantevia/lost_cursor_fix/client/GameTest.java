/*
 * Starts the game with the mod in child JVMs through Program and drives it with console lines.
 * "cursor" prints the OS pointer and the game mouse, "move X Y" places the pointer, "open" opens a
 * container screen, and lines starting with / run commands. Each test gets a new directory,
 * optionally seeded with a config file, and checks printed lines or the files left behind. The
 * Hyprland test also starts the socket responder as its own Program and checks what it printed.
 */
package de.lantevia.lost_cursor_fix.client;

import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * The game with the mod and its mixins, each run in a new JVM and a fresh game directory, under
 * the display that the README's test command gives.
 */
class GameTest {
    private static final String LAUNCHER = "net.fabricmc.loader.launch.Launcher";
    /**
     * (427.0, 240.0) is the centre of an 854 × 480 window, so these expectations depend on the
     * window size the game opens with.
     */
    private static final String CENTRED = "OS pointer (427.0, 240.0), game mouse (427.0, 240.0)";
    private static final String NO_START_CENTRING = "{\"centerCursorOnGameStart\": false}";

    private static Path gameDirectory(String config) throws IOException {
        // The directory is created under the working directory, not the system temp folder, and
        // nothing here deletes it.
        Path dir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "game-");
        // null leaves the directory without a config folder, so the game has to write its
        // defaults.
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/lost_cursor_fix.json"), config);
        }
        return dir;
    }

    private static Program startGame(Path dir, Map<String, String> env) throws IOException {
        return new Program(dir, env, LAUNCHER);
    }

    @Test
    void startWritesTheConfigAndCentresTheCursor() throws Exception {
        Path dir = gameDirectory(null);
        try (Program game = startGame(dir, Map.of())) {
            game.send("cursor");
            assertEquals(CENTRED, game.await("OS pointer"));
        }
        // After the game has closed, the file it created holds both options as true, in exactly
        // this two-space layout.
        assertEquals("{\n  \"centerCursorOnGameStart\": true,\n  \"centerCursorOnHandledScreens\": true\n}",
                Files.readString(dir.resolve("config/lost_cursor_fix.json")));
    }

    @Test
    void startLeavesTheCursorWhenTheOptionIsOff() throws Exception {
        try (Program game = startGame(gameDirectory(NO_START_CENTRING), Map.of())) {
            game.send("cursor");
            String cursor = game.await("OS pointer");
            // The test only checks that the pointer is not at the centre, since no move is sent to
            // say where it should be.
            assertFalse(cursor.contains("(427.0, 240.0)"), cursor);
        }
    }

    @Test
    void firstMoveAfterTheStartIsHeldAtTheCentre() throws Exception {
        try (Program game = startGame(gameDirectory(null), Map.of())) {
            // Sent with the start, so they run in the first tick, right after the centring.
            game.send("move 10 10", "cursor");
            // The OS pointer went to (10, 10), but the game mouse still reads the centre, so the
            // first move after start-up is held. The next move is taken as it comes, so only one
            // move is held.
            assertEquals("OS pointer (10.0, 10.0), game mouse (427.0, 240.0)", game.await("OS pointer"));
            game.send("move 20 30", "cursor");
            assertEquals("OS pointer (20.0, 30.0), game mouse (20.0, 30.0)", game.await("OS pointer"));
        }
    }

    @Test
    void containerScreenCentresTheCursorWhileTheModIsOn() throws Exception {
        try (Program game = startGame(gameDirectory(NO_START_CENTRING), Map.of())) {
            game.send("move 100 100", "open", "cursor");
            assertEquals(CENTRED, game.await("OS pointer"));
            // With the flag off, opening the screen leaves both positions at (100, 100). After the
            // flag is turned on again, opening centres the pointer with no new move.
            game.send("/lcf toggle off", "move 100 100", "open", "cursor");
            assertEquals("OS pointer (100.0, 100.0), game mouse (100.0, 100.0)", game.await("OS pointer"));
            game.send("/lcf toggle on", "open", "cursor");
            assertEquals(CENTRED, game.await("OS pointer"));
        }
    }

    @Test
    void containerScreenLeavesTheCursorWhenTheOptionIsOff() throws Exception {
        // With both options off, the screen keeps the pointer where it was moved, even though the
        // mod is enabled.
        String config = "{\"centerCursorOnGameStart\": false, \"centerCursorOnHandledScreens\": false}";
        try (Program game = startGame(gameDirectory(config), Map.of())) {
            game.send("move 100 100", "open", "cursor");
            assertEquals("OS pointer (100.0, 100.0), game mouse (100.0, 100.0)", game.await("OS pointer"));
        }
    }

    @Test
    void hyprlandMovesThePointerThroughItsSocket() throws Exception {
        // A random signature gives this run its own socket path.
        String signature = "lcf-game-" + UUID.randomUUID();
        Map<String, String> hyprland = Map.of("WAYLAND_DISPLAY", "wayland-1", "HYPRLAND_INSTANCE_SIGNATURE", signature);
        // Without the compositor the game starts all the same, and only its own mouse is centred.
        try (Program game = startGame(gameDirectory(null), hyprland)) {
            game.send("cursor");
            // The split keeps only the text after the OS pointer's coordinates: "OS pointer (1.0,
            // 2.0), game mouse (427.0, 240.0)" gives "game mouse (427.0, 240.0)". Where the OS
            // pointer lands is not checked here.
            assertEquals("game mouse (427.0, 240.0)", game.await("OS pointer").split("\\), ")[1]);
        }
        // The compositor gets the same signature, so it listens where the game looks for the
        // socket. Waiting for "Listening on" makes sure the socket exists before the game starts.
        try (Program compositor = new Program(gameDirectory(null), Map.of(), "hyprland.Hyprland", signature)) {
            compositor.await("Listening on");
            try (Program game = startGame(gameDirectory(null), hyprland)) {
                // The window stands at (0, 0) on a display without a window manager.
                assertEquals("Moved the pointer to 427 240", compositor.await("Moved"));
                game.send("cursor");
                assertEquals("game mouse (427.0, 240.0)", game.await("OS pointer").split("\\), ")[1]);
            }
        }
    }

    @Test
    void dataGeneratorMakesOneEmptyPackWithoutAWindow() throws Exception {
        Path dir = gameDirectory(null);
        // Without a display, a window could not open.
        try (Program datagen = new Program(dir, Map.of("DISPLAY", ""), "-Dfabric-api.datagen", LAUNCHER)) {
            assertEquals("Data generation: 1 pack(s), 0 provider(s)", datagen.await("Data generation"));
            // exit() closes the input and requires the process to end with code 0 within 30 s.
            assertEquals(0, datagen.exit());
        }
        try (var files = Files.list(dir)) {
            // The directory is still empty afterwards: the run wrote no config file and no output
            // there.
            assertEquals(0, files.count());
        }
    }
}
