package com.example.datacenter.power;

import com.example.datacenter.Config;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Helpers that move surplus FE out of a block's own buffer into neighbouring
 * energy capabilities, always keeping a reserve behind.
 */
public final class EnergyPassthrough {

    /** Fraction of a storage's capacity that is never given away. */
    public static final float RESERVE_FRACTION = 0.25f;

    private EnergyPassthrough() {}

    /**
     * One balancing round between {@code storage} and each directly-adjacent block
     * that matches {@code sameKind}. Each neighbour that holds less receives up to
     * half the difference, limited by the surplus above the reserve.
     *
     * @param storage the caller's buffer.
     * @return FE moved into neighbours this call (0 on the client or at the reserve).
     */
    public static int shareWithNeighbours(Level level, BlockPos pos, EnergyStorage storage, Predicate<BlockState> sameKind) {
        if (level == null || level.isClientSide) return 0;
        // Reserve is rounded, not truncated: capacity 100,000 keeps 25,000, and capacity 10 keeps
        // 3 (2.5 rounds up).
        int keep = Math.round(storage.getMaxEnergyStored() * RESERVE_FRACTION);
        if (storage.getEnergyStored() <= keep) return 0;
        int moved = 0;
        for (Direction dir : Direction.values()) {
            // Re-read every pass: earlier transfers shrink the surplus.
            int surplus = storage.getEnergyStored() - keep;
            // Surplus only falls as energy leaves, so once it reaches zero no later direction can
            // receive anything.
            if (surplus <= 0) break;
            BlockPos npos = pos.relative(dir);
            if (!sameKind.test(level.getBlockState(npos))) continue;
            IEnergyStorage neighbor = level.getCapability(Capabilities.EnergyStorage.BLOCK, npos, dir.getOpposite());
            if (neighbor == null || !neighbor.canReceive()) continue;
            int gap = storage.getEnergyStored() - neighbor.getEnergyStored();
            // A gap of 0 or 1 gives an offer of 0 (gap / 2), so these neighbours are skipped.
            if (gap <= 1) continue;

            // Move toward parity but never past it.
            int offer = Math.min(surplus, gap / 2);

            // Simulate, then extract exactly what the neighbour accepts.
            int accepted = neighbor.receiveEnergy(storage.extractEnergy(offer, true), true);
            // Extracting only the amount the neighbour accepted in simulation means no FE is taken
            // out and then refused.
            if (accepted > 0)
                moved += neighbor.receiveEnergy(storage.extractEnergy(accepted, false), false);
        }
        return moved;
    }

    /**
     * Push this block's surplus above the reserve into the block directly below,
     * through that block's {@code UP} face. Gated by {@link Config#PASS_ENERGY_DOWN}.
     *
     * @return FE that left this buffer (0 when disabled, at the reserve,
     *         or when the block below can't take any).
     */
    public static int pushDown(Level level, BlockPos pos, EnergyStorage storage) {
        // Returns 0 unless the config flag is on and this runs on the server.
        if (level == null || level.isClientSide || !Config.PASS_ENERGY_DOWN.get()) return 0;
        int keep = Math.round(storage.getMaxEnergyStored() * RESERVE_FRACTION);
        int surplus = storage.getEnergyStored() - keep;
        if (surplus <= 0) return 0;
        BlockPos below = pos.below();
        IEnergyStorage sink = level.getCapability(Capabilities.EnergyStorage.BLOCK, below, Direction.UP);
        if (sink == null || !sink.canReceive()) return 0;
        // Simulate, then extract exactly what transfers.
        int offer = storage.extractEnergy(surplus, true);
        // The simulated extract can be lower than the surplus because the storage's own extract
        // limit also applies.
        if (offer <= 0) return 0;
        int accepted = sink.receiveEnergy(offer, true);
        if (accepted <= 0) return 0;
        return sink.receiveEnergy(storage.extractEnergy(accepted, false), false);
    }
}
