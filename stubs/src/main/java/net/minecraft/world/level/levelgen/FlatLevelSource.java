// Stand-in for Minecraft's FlatLevelSource: the host is not available here; only what this mod calls.
// The stand-in's worlds are void worlds (one layer of air): nothing is generated.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public class FlatLevelSource extends ChunkGenerator {
    private final FlatLevelGeneratorSettings settings;

    public FlatLevelSource(FlatLevelGeneratorSettings settings) { this.settings = settings; }
    public FlatLevelGeneratorSettings settings() { return settings; }
}
