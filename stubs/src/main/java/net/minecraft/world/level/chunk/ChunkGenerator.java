// Stand-in for Minecraft's ChunkGenerator: the host is not available here; only what this mod looks at (which generator a level has).
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
