// Stand-in for Minecraft's FlatLevelGeneratorSettings: the host is not available here; only what this mod calls.
package net.minecraft.world.level.levelgen.flat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FlatLevelGeneratorSettings {
    private final List<FlatLayerInfo> layersInfo;

    public FlatLevelGeneratorSettings(List<FlatLayerInfo> layersInfo) { this.layersInfo = List.copyOf(layersInfo); }

    /** The "the void" preset: a single layer of air. */
    public static FlatLevelGeneratorSettings voidWorld() { return new FlatLevelGeneratorSettings(List.of(new FlatLayerInfo(1, Blocks.AIR))); }

    /** One state per block of height, bottom up. */
    public List<BlockState> getLayers() {
        List<BlockState> out = new ArrayList<>();
        for (FlatLayerInfo l : layersInfo) for (int i = 0; i < l.getHeight(); i++) out.add(l.getBlockState());
        return out;
    }
}
