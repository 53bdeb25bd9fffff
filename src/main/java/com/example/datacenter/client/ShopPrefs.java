package com.example.datacenter.client;

import com.example.datacenter.DataCenterMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Client-only Shop UI memory, persisted to {@code config/datacenter-shop.properties}.
 *
 * <p>It remembers UI state, not gameplay rules. All writes are buffered until {@link #save()}.
 */
public final class ShopPrefs {

    private static final String FILE_NAME = "datacenter-shop.properties";
    private static final Properties VALUES = new Properties();
    private static boolean loaded;
    private static boolean dirty;

    private ShopPrefs() {}

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    /** Loads the file on first use. A missing or unreadable file just means defaults for everything. */
    private static void ensureLoaded() {
        if (loaded) return;
        // Set before reading so a failed read is not retried on every call. Defaults stay until
        // save overwrites the file.
        loaded = true;
        Path path = file();
        if (!Files.isReadable(path)) return;
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            VALUES.load(reader);
        } catch (IOException | IllegalArgumentException e) {
            // Start from defaults; the file is overwritten on the next save.
            DataCenterMod.LOGGER.debug("Could not read {} - starting from defaults", FILE_NAME, e);
        }
    }

    /** The stored value, or {@code fallback} if the key was never written (or holds nothing usable). */
    public static String get(String key, String fallback) {
        ensureLoaded();
        String value = VALUES.getProperty(key);
        // A blank stored value counts as unset, so putting whitespace brings back the fallback.
        return (value == null || value.isBlank()) ? fallback : value;
    }

    public static boolean getBoolean(String key, boolean fallback) {
        // Any stored text other than "true" (any case) reads as false, even when the fallback is
        // true.
        return Boolean.parseBoolean(get(key, Boolean.toString(fallback)));
    }

    /** Buffers the value; it reaches disk on the next {@link #save()}. */
    public static void put(String key, String value) {
        ensureLoaded();
        // value must not be null, or this throws. Writing an equal value leaves dirty unset, so
        // save skips the disk.
        if (!value.equals(VALUES.getProperty(key))) {
            VALUES.setProperty(key, value);
            dirty = true;
        }
    }

    public static void putBoolean(String key, boolean value) {
        put(key, Boolean.toString(value));
    }

    /** Writes the buffered values to disk - only if something actually changed. */
    public static void save() {
        if (!dirty) return;
        // Cleared before writing, so a failed write is not retried until another put changes a
        // value.
        dirty = false;
        try {
            Path path = file();
            // The config directory may not exist yet on a fresh install.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                VALUES.store(writer, "Data Center - where the Shop was last left. Safe to delete.");
            }
        } catch (IOException e) {
            DataCenterMod.LOGGER.debug("Could not write {}", FILE_NAME, e);
        }
    }
}
