// Part of the stand-in host (not a Minecraft class): loads tags the way a server loads its data packs. Every
// data/<namespace>/tags/<registry>/<name>.json on the class path ({"values": ["ns:id", "#ns:other_tag",
// {"id": "...", "required": false}]}) binds its entries' registry holders to that tag. World presets, which the game
// also loads from data packs, come first: each data/<namespace>/worldgen/world_preset/<name>.json is one.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

final class TagLoader {
    private TagLoader() {}

    static void loadAll(ClassLoader loader) {
        Map<String, Map<ResourceLocation, List<JsonElement>>> files = new HashMap<>();
        for (String name : ClassPathScan.resources("data/", ".json")) {
            String[] parts = name.split("/", 4); // data, namespace, "tags", registry/.../tag.json
            if (parts.length < 4 || !parts[2].equals("tags")) continue;
            for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
                String dir = registry.key().location().getPath() + "/";
                if (!parts[3].startsWith(dir)) continue;
                String path = parts[3].substring(dir.length(), parts[3].length() - ".json".length());
                ResourceLocation tag = ResourceLocation.fromNamespaceAndPath(parts[1], path);
                try {
                    var urls = loader.getResources(name);
                    while (urls.hasMoreElements()) {
                        URL url = urls.nextElement();
                        try (InputStream in = url.openStream()) {
                            JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                            var byTag = files.computeIfAbsent(registry.key().location().toString(), k -> new HashMap<>());
                            if (o.has("replace") && o.get("replace").getAsBoolean()) byTag.remove(tag);
                            o.getAsJsonArray("values").forEach(v -> byTag.computeIfAbsent(tag, k -> new java.util.ArrayList<>()).add(v));
                        }
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read tag file " + name, e);
                }
            }
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            var byTag = files.get(registry.key().location().toString());
            if (byTag != null) bind(registry, byTag);
        }
    }

    /** Registers the preset namespace:name for each data/namespace/worldgen/world_preset/name.json with its dimensions. */
    static void loadWorldPresets(ClassLoader loader) {
        @SuppressWarnings("unchecked")
        Registry<WorldPreset> presets = (Registry<WorldPreset>) BuiltInRegistries.REGISTRY.get(Registries.WORLD_PRESET.location());
        for (String name : ClassPathScan.resources("data/", ".json")) {
            String[] parts = name.split("/", 4); // data, namespace, "worldgen", world_preset/name.json
            if (parts.length < 4 || !parts[2].equals("worldgen") || !parts[3].startsWith("world_preset/")) continue;
            try (InputStream in = loader.getResourceAsStream(name)) {
                if (!JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("dimensions").isJsonObject())
                    throw new IllegalStateException("no dimensions");
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read world preset " + name, e);
            }
            String path = parts[3].substring("world_preset/".length(), parts[3].length() - ".json".length());
            // Only the presence of a dimensions object is checked, and the preset is registered
            // empty, unlike the game, which decodes the file's dimensions into the preset.
            Registry.register(presets, ResourceLocation.fromNamespaceAndPath(parts[1], path), new WorldPreset());
        }
    }

    private static <T> void bind(Registry<T> registry, Map<ResourceLocation, List<JsonElement>> byTag) {
        for (ResourceLocation tag : byTag.keySet()) {
            TagKey<T> key = TagKey.create(registry.key(), tag);
            for (ResourceLocation id : resolve(tag, byTag, new HashSet<>())) {
                // An id or nested tag that names nothing is skipped here whatever its required
                // flag, whereas the game refuses a tag that has a missing required entry.
                registry.getHolder(ResourceKey.create(registry.key(), id)).ifPresent(h -> h.bindTags(Set.of(key)));
            }
        }
    }

    private static Set<ResourceLocation> resolve(ResourceLocation tag, Map<ResourceLocation, List<JsonElement>> byTag, Set<ResourceLocation> seen) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!seen.add(tag)) return out;
        for (JsonElement v : byTag.getOrDefault(tag, List.of())) {
            String id = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
            if (id.startsWith("#")) out.addAll(resolve(ResourceLocation.parse(id.substring(1)), byTag, seen));
            else out.add(ResourceLocation.parse(id));
        }
        return out;
    }
}
