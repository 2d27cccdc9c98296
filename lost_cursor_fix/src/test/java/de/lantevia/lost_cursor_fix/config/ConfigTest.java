/*
 * Exercises Config's load and save against the real file config/lost_cursor_fix.json, relative to
 * the working directory. Each test writes or deletes the file, calls Config.reload(), and reads
 * the values through Config.getInstance(). All tests share one file, so each test prepares the
 * file it needs before reloading.
 */
package de.lantevia.lost_cursor_fix.config;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The config file of the tests' game directory, target/game.
 */
class ConfigTest {
    private static final Path FILE = Path.of("config", "lost_cursor_fix.json");
    private static final String DEFAULTS =
            "{\n  \"centerCursorOnGameStart\": true,\n  \"centerCursorOnHandledScreens\": true\n}";

    @BeforeEach
    void createConfigDir() throws IOException {
        // Some tests write the file before any reload, so its folder has to exist first.
        Files.createDirectories(FILE.getParent());
    }

    @Test
    void missingFileIsWrittenWithDefaults() throws IOException {
        Files.deleteIfExists(FILE);
        Config.reload();
        assertTrue(Config.getInstance().centerCursorOnGameStart);
        assertTrue(Config.getInstance().centerCursorOnHandledScreens);
        assertEquals(DEFAULTS, Files.readString(FILE));
    }

    @Test
    void valuesInTheFileAreRead() throws IOException {
        Files.writeString(FILE, "{\"centerCursorOnGameStart\": false}");
        Config.reload();
        assertFalse(Config.getInstance().centerCursorOnGameStart);
        // A key missing from the file keeps its default, true.
        assertTrue(Config.getInstance().centerCursorOnHandledScreens);
    }

    @Test
    void emptyOrMalformedFileGivesTheDefaultsAndIsRewritten() throws IOException {
        // Both an empty file and one cut off in the middle of the object count as unreadable, and
        // each is replaced by the defaults.
        for (String text : List.of("", "{\"centerCursorOnGameStart\": ")) {
            Files.writeString(FILE, text);
            Config.reload();
            assertTrue(Config.getInstance().centerCursorOnGameStart, text);
            assertEquals(DEFAULTS, Files.readString(FILE), text);
        }
    }

    @Test
    void saveWritesTheValuesThatReloadReadsBack() throws IOException {
        Files.deleteIfExists(FILE);
        Config.reload();
        Config config = Config.getInstance();
        config.centerCursorOnHandledScreens = false;
        config.save();
        // The field is set back to true after save, so the false that follows can only come from
        // the file that reload read.
        config.centerCursorOnHandledScreens = true;

        Config.reload();
        assertFalse(Config.getInstance().centerCursorOnHandledScreens);
        assertTrue(Config.getInstance().centerCursorOnGameStart);
    }
}
