package com.example.datacenter.asic;

import com.example.datacenter.cooling.CoolantLoopHandler;
import com.example.datacenter.rack.ReceiveOnlyEnergyView;
import com.example.datacenter.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Capability surface for a port tile: it stores only which mining container it reports to, and
 * resolves that to the container's energy storage (receive-only), coolant and inventory through
 * {@link #energyView()} / {@link #fluidView()} / {@link #itemView()}.
 */
public class ContainerPortBlockEntity extends BlockEntity {

    /** Position of the mining container this port reports to, or null if none has been assigned. */
    @Nullable
    private BlockPos controllerPos;

    public ContainerPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CONTAINER_PORT.get(), pos, state);
    }

    void bind(@Nullable BlockPos controller) {
        // Does nothing when the target is unchanged (both null, or equal), so repeated binds
        // neither mark the entity dirty nor invalidate capabilities.
        if (controller == null ? controllerPos == null : controller.equals(controllerPos)) return;
        this.controllerPos = controller;
        setChanged();
        // Cached capability lookups at this position must be dropped so the new controller's
        // storages, or none, are picked up. level is null before the entity is placed in a world.
        if (level != null) level.invalidateCapabilities(worldPosition);
    }

    /**
     * The bound mining container, or null when it's gone, its structure isn't valid, or it no longer
     * contains this port.
     */
    @Nullable
    private MiningContainerBlockEntity controller() {
        if (level == null || controllerPos == null) return null;
        // Checked on every call rather than cached, because the controller can be removed, lose
        // its structure or stop containing this port without rebinding it.
        return level.getBlockEntity(controllerPos) instanceof MiningContainerBlockEntity mc
                && mc.isStructureValid() && mc.contains(worldPosition) ? mc : null;
    }

    @Nullable
    public IEnergyStorage energyView() {
        MiningContainerBlockEntity mc = controller();
        // Wrapped so energy can only be inserted through the port. A new view is built on each
        // call.
        return mc == null ? null : new ReceiveOnlyEnergyView(mc.getEnergyStorage());
    }

    @Nullable
    public CoolantLoopHandler fluidView() {
        MiningContainerBlockEntity mc = controller();
        return mc == null ? null : mc.getCoolant();
    }

    @Nullable
    public IItemHandler itemView() {
        MiningContainerBlockEntity mc = controller();
        return mc == null ? null : mc.getInventory();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        if (controllerPos != null) tag.put("controller", NbtUtils.writeBlockPos(controllerPos));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // A missing or unreadable entry leaves the port unbound.
        controllerPos = tag.contains("controller") ? NbtUtils.readBlockPos(tag, "controller").orElse(null) : null;
    }
}
