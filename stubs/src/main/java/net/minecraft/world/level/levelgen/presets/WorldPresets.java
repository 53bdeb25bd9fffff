// Stand-in for Minecraft's WorldPresets: the host is not available here; only what this mod calls. Vanilla's own
// presets (from the game's data pack, not available here) are registered as plain entries of the #minecraft:normal tag.
package net.minecraft.world.level.levelgen.presets;

import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.WorldPresetTags;

public final class WorldPresets {
    public static final ResourceKey<WorldPreset> NORMAL = ResourceKey.create(Registries.WORLD_PRESET, ResourceLocation.withDefaultNamespace("normal"));
    public static final ResourceKey<WorldPreset> FLAT = ResourceKey.create(Registries.WORLD_PRESET, ResourceLocation.withDefaultNamespace("flat"));

    static {
        @SuppressWarnings("unchecked")
        Registry<WorldPreset> registry = (Registry<WorldPreset>) BuiltInRegistries.REGISTRY.get(Registries.WORLD_PRESET.location());
        Registry.registerForHolder(registry, NORMAL, new WorldPreset()).bindTags(Set.of(WorldPresetTags.NORMAL));
        Registry.registerForHolder(registry, FLAT, new WorldPreset()).bindTags(Set.of(WorldPresetTags.NORMAL));
    }

    private WorldPresets() {}
}
