/*
 * Block entity for a switch. Each server tick it pulls its tier's rated power from its own energy
 * buffer, reports the amount it got to SitePower, and sets the backplane cap that ComputeNetwork
 * reads from the share of rated power received. A backbone switch that got its full rating also
 * reports to BackboneWatch. The energy buffer is saved under "energy", but the cap is not saved
 * and stays 0 until the first tick after loading.
 */
package com.example.datacenter.cable;

import com.example.datacenter.incident.BackboneWatch;
import com.example.datacenter.power.SitePower;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.wallet.OwnerMessages;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * A switch's backplane capacity scales with the fraction of its rated power it
 * actually drew this tick, so an under-powered switch degrades the network
 * rather than simply switching off.
 */
public class SwitchBlockEntity extends BlockEntity {
    private final SwitchTier tier;
    private final EnergyStorage energyStorage;
    private long effectiveBackplaneCapacity = 0L;

    public SwitchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SWITCH.get(), pos, state);
        this.tier = state.getBlock() instanceof SwitchBlock block ? block.getTier() : SwitchTier.BASIC;
        // Kept at least 1 so the buffer always has room. The buffer holds 20 ticks of draw and
        // accepts or gives at most one tick's draw per call.
        int drawPerTick = Math.max(1, tier.getPowerDrawPerTick());
        this.energyStorage = new EnergyStorage(drawPerTick * 20, drawPerTick, drawPerTick);
    }

    public EnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public SwitchTier getTier() {
        return tier;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, SwitchBlockEntity be) {
        if (level.isClientSide) {
            return;
        }
        be.serverTick();
    }

    private void serverTick() {
        int rated = tier.getPowerDrawPerTick();
        int drawn = energyStorage.extractEnergy(rated, false);
        SitePower.reportDrawn(level, drawn);
        // A tier rated at 0 counts as fully powered.
        float poweredFraction = rated > 0 ? (float) drawn / (float) rated : 1f;
        // A STANDARD switch rated at 75 that receives 30 runs at 0.4 of its 150,000 bytes per
        // tick, giving a cap of about 60,000.
        effectiveBackplaneCapacity = Math.round(tier.getBackplaneCapacityPerTick() * poweredFraction);
        if (tier == SwitchTier.BACKBONE && drawn >= rated && level instanceof ServerLevel serverLevel) {
            BackboneWatch.report(serverLevel, OwnerMessages.ownerOf(serverLevel, worldPosition));
        }
    }

    /** @see ComputeNetwork.NetworkState */
    public long getEffectiveBackplaneCapacity() {
        return effectiveBackplaneCapacity;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("energy", energyStorage.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("energy")) {
            energyStorage.deserializeNBT(registries, tag.get("energy"));
        }
    }
}
