/*
 * Holds the one live settings object and moves it to and from a pretty-printed JSON file in the
 * loader's config folder. get() returns that object itself, so the settings screen and the
 * features read and write the same instance, and save() persists whatever it holds at that moment.
 * load() starts from fresh defaults every time, so a failed read never leaves stale values from an
 * earlier load.
 */
package com.privetro.sellassist.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privetro.sellassist.SellAssistClient;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Loads and saves {@link ModConfig} as sellassist.json in the config folder. */
public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Defaults until load() runs.
    private static ModConfig config = new ModConfig();

    private ConfigManager() {}

    public static ModConfig get() {
        return config;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("sellassist.json");
    }

    /** A missing file is written with the defaults; one that does not parse leaves the defaults in use. */
    public static void load() {
        Path file = file();
        config = new ModConfig();
        if (!Files.exists(file)) {
            save();
            return;
        }
        try {
            // Gson builds the object through the no-argument constructor, so fields missing from
            // the file keep their defaults.
            ModConfig loaded = GSON.fromJson(Files.readString(file), ModConfig.class);
            // An empty file parses to null.
            if (loaded != null) config = loaded;
        } catch (Exception e) {
            SellAssistClient.LOGGER.warn("[SellAssist] Could not read {}, using defaults: {}", file, e.toString());
        }
    }

    public static void save() {
        Path file = file();
        try {
            // The config folder may not exist yet on a first run.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(config));
        } catch (Exception e) {
            // A failed write only logs, and the settings in memory stay as they are.
            SellAssistClient.LOGGER.warn("[SellAssist] Could not write {}", file, e);
        }
    }
}
