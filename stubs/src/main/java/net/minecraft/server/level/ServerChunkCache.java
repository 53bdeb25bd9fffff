// Stand-in for Minecraft's ServerChunkCache: the host is not available here; only what this mod calls.
// Holds the level's chunk generator (the stand-in's overworld is a flat world without layers: a void).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }
}
