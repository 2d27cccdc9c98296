/*
 * Holds two boolean options in a lazily created singleton backed by a pretty-printed JSON file in
 * the loader's config directory. The first getInstance reads that file, or writes and returns
 * defaults when the file is absent, unreadable, invalid or empty. reload swaps in a fresh instance
 * the same way, and save writes one object's fields back. Loading, reloading and saving all
 * synchronize on the class lock.
 */
package de.lantevia.lost_cursor_fix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuration for Lost Cursor Fix mod.
 */
public final class Config {

    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir().resolve("lost_cursor_fix.json");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * This field is volatile so that threads taking the unlocked fast path in getInstance see a
     * fully constructed Config.
     */
    private static volatile Config instance;

    // Configuration options - all default to true
    public volatile boolean centerCursorOnGameStart = true;
    /**
     * Gson uses the field names as JSON keys, so renaming a field leaves existing saved values
     * unread.
     */
    public volatile boolean centerCursorOnHandledScreens = true;

    private Config() {}

    /**
     * Gets the singleton config instance. Loads from file if not yet loaded.
     */
    public static Config getInstance() {
        // Reading the volatile field once into a local keeps the common already-loaded path
        // lock-free.
        Config result = instance;
        if (result == null) {
            synchronized (Config.class) {
                // The re-check under the lock ensures two threads racing past the first null check
                // create only one instance.
                result = instance;
                if (result == null) {
                    instance = result = loadOrCreate();
                }
            }
        }
        return result;
    }

    /**
     * Reloads the configuration from file.
     */
    public static void reload() {
        synchronized (Config.class) {
            // Callers still holding an earlier reference keep seeing the old values.
            instance = loadOrCreate();
        }
    }

    /**
     * Saves the current configuration to file.
     */
    public void save() {
        synchronized (Config.class) {
            try {
                Files.createDirectories(CONFIG_PATH.getParent());
                // Gson skips static fields by default, so only the option fields are written. It
                // writes this object, which after a reload may not be the current instance.
                Files.writeString(CONFIG_PATH, GSON.toJson(this));
            } catch (IOException e) {
                // Failure is only logged, and the caller gets no signal.
                System.err.println("[Lost Cursor Fix] Failed to save config: " + e.getMessage());
            }
        }
    }

    private static Config loadOrCreate() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH);
                // Gson returns null for empty input, so an empty file falls through to the default
                // path.
                Config loaded = GSON.fromJson(json, Config.class);
                if (loaded != null) {
                    return loaded;
                }
            } catch (IOException | JsonSyntaxException e) {
                System.err.println("[Lost Cursor Fix] Failed to load config, using defaults: " + e.getMessage());
            }
        }

        // Create default config file
        Config defaultConfig = new Config();
        // This is reached for a missing file, a read or parse failure, or a null result, so an
        // unparsable file gets overwritten with defaults.
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(defaultConfig));
        } catch (IOException e) {
            System.err.println("[Lost Cursor Fix] Failed to write default config: " + e.getMessage());
        }
        return defaultConfig;
    }
}
