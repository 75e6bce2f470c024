// Stand-in for Fabric Loader's FabricLoader: creates the entrypoints that fabric.mod.json names under a key.
package net.fabricmc.loader.api;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try (var json = FabricLoader.class.getResourceAsStream("/fabric.mod.json")) {
            // Only the first class listed under the key is created, whereas Fabric Loader creates
            // them all.
            Matcher names = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(new String(json.readAllBytes()));
            while (names.find()) {
                entrypoints.add(type.cast(Class.forName(names.group(1)).getDeclaredConstructor().newInstance()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the " + key + " entrypoints", e);
        }
        return entrypoints;
    }
}
