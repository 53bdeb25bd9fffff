// Stand-in for Minecraft's WorldPreset: the host is not available here; only what this mod names (a world type entry).
package net.minecraft.world.level.levelgen.presets;

public class WorldPreset {
}
