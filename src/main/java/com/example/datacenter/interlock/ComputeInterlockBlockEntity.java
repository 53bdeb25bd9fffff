package com.example.datacenter.interlock;

import com.example.datacenter.cable.ComputeNetwork;
import com.example.datacenter.cable.ComputeSink;
import com.example.datacenter.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that senses delivered compute. It draws a small fixed computing demand as a single device
 * on its node and sets its redstone output in proportion to the compute its node's network delivers.
 */
public class ComputeInterlockBlockEntity extends BlockEntity implements ComputeSink {

    /** The demand an interlock emits into its node's computing pool (compute-units per tick). */
    private static final long REQUIRED_COMPUTE_PER_TICK = 2000;

    /**
     * Counts as one device on its node, whatever the delivered compute.
     */
    public ComputeInterlockBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.COMPUTE_INTERLOCK.get(), pos, state);
    }

    @Override
    public int activeDemandUnits() {
        return 1;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ComputeInterlockBlockEntity be) {
        if (level.isClientSide) {
            return;
        }
        be.serverTick();
    }

    private void serverTick() {
        // 1000 delivered gives 1000 / 2000 = 0.5, so power is round(7.5) = 8; the clamp pins any
        // oversupply at 15 and any negative reading at 0.
        long delivered = ComputeNetwork.resolve(level, worldPosition).deliverableForDevice(worldPosition, 1);
        float fraction = Mth.clamp(delivered / (float) REQUIRED_COMPUTE_PER_TICK, 0.0F, 1.0F);
        int power = Math.round(fraction * 15.0F);
        BlockState state = getBlockState();
        // Writes the state only on change, so neighbours and clients aren't re-notified every
        // tick.
        if (state.getValue(ComputeInterlockBlock.POWER) != power) {
            level.setBlock(worldPosition, state.setValue(ComputeInterlockBlock.POWER, power), Block.UPDATE_ALL);
        }
    }
}
