package com.example.datacenter.power;

import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * The Uninterruptible Power Supply — a battery buffer. It <b>stores</b> energy and
 * <b>caps throughput</b> per tick ({@link #TRANSFER_PER_TICK}), pushing from its buffer
 * to neighbors that accept energy (other UPS blocks are skipped). The charge level is
 * published to the block state as {@link UpsBlock#CHARGE}.
 */
public class UpsBlockEntity extends BlockEntity {

    /** Energy the battery holds: 4 MFE. */
    public static final int CAPACITY = 4_000_000;

    /** Max FE this UPS moves per tick in EACH direction (intake and output). */
    public static final int TRANSFER_PER_TICK = 2_000;

    /** Ticks between charge-state publishes. */
    private static final int STATE_SYNC_INTERVAL = 20;

    /**
     * The storage caps each receive and extract call at TRANSFER_PER_TICK. Output is also capped
     * per tick by serverTick, but several inserts into this storage in one tick are each allowed
     * up to the cap.
     */
    private final EnergyStorage energyStorage = new EnergyStorage(CAPACITY, TRANSFER_PER_TICK, TRANSFER_PER_TICK);

    /** Last {@link UpsBlock#CHARGE} level actually published to the world state. */
    private int lastPublishedCharge = -1;

    public UpsBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.UPS.get(), pos, state);
    }

    /** The battery's storage: it accepts charge and yields it, each capped at
     *  {@link #TRANSFER_PER_TICK} per call. */
    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    /** Charge fraction (0–1). */
    public float chargeFraction() {
        return energyStorage.getEnergyStored() / (float) CAPACITY;
    }

    /** Charge quantized to {@link UpsBlock#CHARGE}'s 5 steps: 0 empty, up to 4 full. */
    public int chargeLevel() {
        float f = chargeFraction();
        // Below 0.1% (4,000 FE) it shows empty. The steps are uneven: level 3 covers 50% to under
        // 90%.
        if (f <= 0.001f) return 0;
        if (f < 0.25f) return 1;
        if (f < 0.5f) return 2;
        if (f < 0.9f) return 3;
        return 4;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, UpsBlockEntity be) {
        if (level.isClientSide) return;
        be.serverTick(level, pos, state);
    }

    private void serverTick(Level level, BlockPos pos, BlockState state) {
        // Feed neighbors from our buffer, up to the per-tick transfer cap shared across
        // all sides. Skip other UPS blocks.
        int budget = Math.min(TRANSFER_PER_TICK, energyStorage.getEnergyStored());
        if (budget > 0) {
            for (Direction dir : Direction.values()) {
                if (budget <= 0) break;
                BlockPos neighbor = pos.relative(dir);
                // Skipping other UPS blocks keeps adjacent batteries from passing charge back and
                // forth.
                if (level.getBlockEntity(neighbor) instanceof UpsBlockEntity) continue;
                IEnergyStorage cap = level.getCapability(
                        Capabilities.EnergyStorage.BLOCK, neighbor, dir.getOpposite());
                if (cap == null || !cap.canReceive()) continue;
                // Simulate, extract exactly that much, then commit what was extracted. The budget
                // drops by the amount extracted, whatever the commit returns.
                int accepted = cap.receiveEnergy(budget, true);
                if (accepted <= 0) continue;
                int extracted = energyStorage.extractEnergy(accepted, false);
                cap.receiveEnergy(extracted, false);
                budget -= extracted;
            }
        }

        // Charge-state publish + advancement every STATE_SYNC_INTERVAL ticks.
        if (level.getGameTime() % STATE_SYNC_INTERVAL == 0) {
            int charge = chargeLevel();
            // Checked every interval; awarding goes on as long as the charge stays at 50% or more.
            if (chargeFraction() >= 0.5f) {
                // The cast holds because tick returns on the client before reaching serverTick.
                ModAdvancements.awardAt((ServerLevel) level, worldPosition, "operations/ups_charged");
            }
            if (charge != lastPublishedCharge) {
                lastPublishedCharge = charge;
                if (state.hasProperty(UpsBlock.CHARGE)
                        && state.getValue(UpsBlock.CHARGE) != charge) {
                    level.setBlock(pos, state.setValue(UpsBlock.CHARGE, charge), Block.UPDATE_ALL);
                }
            }
            setChanged();
        }
    }

    // ---- NBT persistence (stored charge survives reload) ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("energy", energyStorage.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Without the key, the battery stays empty.
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
        }
    }
}
