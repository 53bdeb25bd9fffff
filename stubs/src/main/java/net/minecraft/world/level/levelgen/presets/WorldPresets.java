// Stand-in for Minecraft's WorldPresets: the host is not available here; only what this mod calls.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class WorldPresets {
    public static final ResourceKey<WorldPreset> NORMAL = ResourceKey.create(Registries.WORLD_PRESET, ResourceLocation.withDefaultNamespace("normal"));
    public static final ResourceKey<WorldPreset> FLAT = ResourceKey.create(Registries.WORLD_PRESET, ResourceLocation.withDefaultNamespace("flat"));

    static {
        @SuppressWarnings("unchecked")
        Registry<WorldPreset> registry = (Registry<WorldPreset>) BuiltInRegistries.REGISTRY.get(Registries.WORLD_PRESET.location());
        Registry.register(registry, NORMAL, new WorldPreset());
        Registry.register(registry, FLAT, new WorldPreset());
    }

    private WorldPresets() {}
}
