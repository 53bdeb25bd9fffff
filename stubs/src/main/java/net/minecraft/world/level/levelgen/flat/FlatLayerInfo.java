// Stand-in for Minecraft's FlatLayerInfo: the host is not available here; one layer of a flat world.
package net.minecraft.world.level.levelgen.flat;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record FlatLayerInfo(int height, Block block) {
    public int getHeight() { return height; }
    public BlockState getBlockState() { return block.defaultBlockState(); }
}
