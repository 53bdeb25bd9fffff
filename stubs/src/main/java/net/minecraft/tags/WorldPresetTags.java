// Stand-in for Minecraft's WorldPresetTags: the host is not available here; only what the New World screen reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public final class WorldPresetTags {
    /** The presets the New World screen offers. */
    public static final TagKey<WorldPreset> NORMAL = TagKey.create(Registries.WORLD_PRESET, ResourceLocation.withDefaultNamespace("normal"));

    private WorldPresetTags() {}
}
