/*
 * Keeps the settings in one static Properties table: load replaces it from the file, the getters
 * read it, and setFfmpegPath changes one key and writes the whole table back. I/O failures are
 * logged, not thrown.
 */
package com.raltalix.config;

import com.raltalix.React;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Properties;

/** The mod's settings, in config/react.properties of the game folder. */
public class ConfigManager {
    private static final Path CONFIG_FILE = Path.of("config", "react.properties");
    private static final Properties config = new Properties();

    public static void load() {
        // Cleared first, so a missing file gives defaults rather than values kept from an earlier
        // load.
        config.clear();
        try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
            config.load(reader);
        } catch (NoSuchFileException e) {
            // First start: every setting keeps its default.
        } catch (IOException e) {
            React.LOGGER.error("读取配置失败: {}", CONFIG_FILE.toAbsolutePath(), e);
        }
    }

    public static String getFfmpegPath() {
        return config.getProperty("ffmpegPath");
    }

    public static void setFfmpegPath(String path) {
        config.setProperty("ffmpegPath", path);
        save();
    }

    /** A true/false setting; unset is true. */
    public static boolean getFlag(String key) {
        // Only "true", in any case, reads as true, so a value like "yes" gives false.
        return Boolean.parseBoolean(config.getProperty(key, "true"));
    }

    private static void save() {
        try {
            // Creates config/ first, so the first save also works in a fresh game folder.
            Files.createDirectories(CONFIG_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                config.store(writer, "React");
            }
        } catch (IOException e) {
            React.LOGGER.error("保存配置失败: {}", CONFIG_FILE.toAbsolutePath(), e);
        }
    }
}
