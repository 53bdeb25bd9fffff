package com.example.datacenter.nuclearscienceintegration;

import com.example.datacenter.cable.ComputeNetwork;
import com.example.datacenter.cable.ComputeSink;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import nuclearscience.common.tile.reactor.fission.IFissionControlRod;

/**
 * Block entity for the Compute-Operated Control Rod.
 *
 * <p>Holds the current <em>insertion</em> level (0..100): {@code 100} = fully inserted,
 * {@code 0} = fully withdrawn. Each server tick it samples the compute deliverable to it on the
 * attached network and maps that to the insertion: the more compute is delivered, the further
 * the rod is withdrawn.</p>
 */
public class ComputeControlRodBlockEntity extends BlockEntity implements IFissionControlRod, ComputeSink {

    /** Compute per tick needed to fully withdraw the rod. */
    private static final long REQUIRED_COMPUTE_PER_TICK = 2000L;

    /** Current insertion 0..100. */
    private int insertion = 100;

    /**
     * The block entity type is read from the registry holder, so the registry must have run before
     * any rod is built.
     */
    public ComputeControlRodBlockEntity(BlockPos pos, BlockState state) {
        super(NuclearScienceIntegrationRegistry.BLOCK_ENTITY.get(), pos, state);
    }

    /** The rod always reports one active-demand unit. */
    @Override
    public int activeDemandUnits() {
        return 1;
    }

    @Override
    public int getInsertion() {
        return insertion;
    }

    public static void tick(Level level, BlockPos pos, BlockState state,
                            ComputeControlRodBlockEntity be) {
        // Insertion is only computed on the server; the client copy keeps whatever value it last
        // held.
        if (level.isClientSide()) {
            return;
        }
        be.serverTick(level, pos);
    }

    private void serverTick(Level level, BlockPos pos) {
        long supply = ComputeNetwork.resolve(level, pos).deliverableForDevice(pos, 1);
        // The clamp keeps insertion within 0..100 even when supply exceeds the requirement or is
        // negative.
        float deliveredRatio = Mth.clamp(
            supply / (float) REQUIRED_COMPUTE_PER_TICK, 0.0f, 1.0f);
        // Example: supply 500 gives ratio 0.25 and insertion 75; 0 gives 100; 2000 or more gives
        // 0.
        insertion = Math.round(100.0f * (1.0f - deliveredRatio));
    }
}
