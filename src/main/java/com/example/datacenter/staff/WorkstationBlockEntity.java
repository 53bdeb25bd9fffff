/*
 * Runs a technician workstation on the server tick: it spawns a technician in front of the block
 * when none is recorded, pays his wage and passes the tick on to ShelfWork. The wage check runs
 * once every 20 game ticks while the technician entity can be found, and pays at most once for
 * each new date reported by MiningEra. The shelf, owner, technician id, paid flag and last paid
 * day are all saved and also sent as the update tag. Any shelf change only marks the block dirty;
 * only a change of the unpaid flag sends a block update.
 */
package com.example.datacenter.staff;

import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.wallet.MachineOwner;
import com.example.datacenter.wallet.OwnedMachine;
import com.example.datacenter.wallet.Wallet;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A technician's workstation: it employs one technician (hired in front of it when it has none),
 * pays his wage from the owner's wallet once per calendar day, and keeps a 3x3 tool shelf that is
 * part of the technician's stores. Unpaid, the technician does no work.
 */
public class WorkstationBlockEntity extends BlockEntity implements MenuProvider, OwnedMachine {
    public static final int SHELF_SLOTS = 9;

    /**
     * Changes here mark the block dirty but send no client update.
     */
    private final ItemStackHandler shelf = new ItemStackHandler(SHELF_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    private final MachineOwner owner = new MachineOwner();
    @Nullable
    private UUID technicianId;
    private boolean unpaid;
    /** The calendar day (epoch day) the wage was last paid for. */
    private long paidDay = Long.MIN_VALUE;

    public WorkstationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WORKSTATION.get(), pos, state);
    }

    public ItemStackHandler getShelf() {
        return shelf;
    }

    @Override
    public MachineOwner getOwner() {
        return owner;
    }

    @Nullable
    public UUID getTechnicianId() {
        return technicianId;
    }

    /** Whether the last wage could not be paid; synced to the client for the screen. */
    public boolean isUnpaid() {
        return unpaid;
    }

    /** The technician died: the post is open again and is filled on the next tick. */
    public void onTechnicianLost() {
        // The id is set to null, so serverTick calls hire on its next run.
        technicianId = null;
        setChanged();
    }

    public static void tick(Level level, BlockPos pos, BlockState state, WorkstationBlockEntity be) {
        if (level instanceof ServerLevel server) be.serverTick(server);
    }

    private void serverTick(ServerLevel level) {
        // Hiring sets technicianId, so the lookup below sees the new entity on the same tick.
        if (technicianId == null) hire(level);
        // The entity is null when it is not loaded or has some other type; ShelfWork still runs,
        // with a null technician.
        TechnicianEntity tech = level.getEntity(technicianId) instanceof TechnicianEntity t ? t : null;
        if (tech != null && level.getGameTime() % 20L == 0L) payWage(level, tech);
        ShelfWork.tick(level, worldPosition, this, tech);
    }

    private void hire(ServerLevel level) {
        // The technician is placed on the tile that the block's FACING points to.
        BlockPos front = worldPosition.relative(getBlockState().getValue(HorizontalDirectionalBlock.FACING));
        TechnicianEntity tech = TechnicianEntity.create(level, worldPosition, front);
        level.addFreshEntity(tech);
        technicianId = tech.getUUID();
        // Resetting paidDay makes the new technician's wage due at the next check.
        paidDay = Long.MIN_VALUE;
        setChanged();
    }

    /** One wage per new calendar day; retried until paid while the wallet is short. */
    private void payWage(ServerLevel level, TechnicianEntity tech) {
        long today = MiningEra.currentDate(level).toEpochDay();
        // Once today is paid, the rest of the day's checks stop here.
        if (today <= paidDay) return;
        Wallet wallet = owner.wallet(level);
        // A missing wallet counts as a failed payment, the same as a short one.
        boolean paid = wallet != null && wallet.trySpendUsdCents(tech.wageCents());
        if (paid) paidDay = today;
        // The flag only flips on a change: a failed payment while paid sets it, and a success
        // while unpaid clears it; only then is a client update sent for the screen.
        if (paid == unpaid) {
            unpaid = !paid;
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
        // Marked dirty even when nothing was paid, so an unchanged state is still saved.
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("shelf", shelf.serializeNBT(registries));
        owner.save(tag);
        if (technicianId != null) tag.putUUID("technician", technicianId);
        tag.putBoolean("unpaid", unpaid);
        tag.putLong("paidDay", paidDay);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("shelf")) shelf.deserializeNBT(registries, tag.getCompound("shelf"));
        owner.load(tag);
        technicianId = tag.hasUUID("technician") ? tag.getUUID("technician") : null;
        unpaid = tag.getBoolean("unpaid");
        // An old tag with no paidDay gets the same never-paid value that a new block starts with.
        paidDay = tag.contains("paidDay") ? tag.getLong("paidDay") : Long.MIN_VALUE;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.workstation");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new WorkstationMenu(containerId, playerInventory, this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full saved state, shelf and unpaid flag included, is what clients receive.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
