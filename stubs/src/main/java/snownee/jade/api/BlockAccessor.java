// Stand-in for Jade's BlockAccessor: Jade is not available here; only what this mod calls.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public interface BlockAccessor extends Accessor<BlockPos> {
    Block getBlock();

    BlockState getBlockState();

    @Nullable BlockEntity getBlockEntity();
}
