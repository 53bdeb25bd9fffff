/*
 * Block entity that draws compute from the cable network each server tick, adds it to
 * progressBytes and turns every 2,500,000 bytes into one End item placed in nine output slots. The
 * next item is rolled in advance into nextRoll so hasOutputRoom can check that some slot accepts
 * that exact item. Both activeDemandUnits and serverTick rely on that check, so a full output
 * stops both compute demand and progress. progressBytes is saved to NBT and mirrored to the open
 * menu through dataAccess, while activity records each tick for SimNode. nextRoll is not saved, so
 * after a reload a fresh item is rolled.
 */
package com.example.datacenter.endsim;

import com.example.datacenter.cable.ComputeNetwork;
import com.example.datacenter.cable.ComputeSink;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.sim.SimActivity;
import com.example.datacenter.sim.SimNode;
import com.example.datacenter.util.ChunkedContainerData;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The <b>End Simulator</b>: turns compute delivered from the network into random End loot,
 * one roll per {@link #ROLL_COST_BYTES}, while its output has room.
 */
public class EndSimBlockEntity extends BlockEntity implements MenuProvider, ComputeSink, SimNode {

    public static final int OUTPUT_SLOTS = 9;
    /** Compute bytes consumed per loot roll. */
    public static final long ROLL_COST_BYTES = 2_500_000L;

    private final EndSimInventory inventory = new EndSimInventory();
    private final Random random = new Random();
    private final SimActivity activity = new SimActivity();
    private static final int ACCENT_RGB = 0xE05CC8;

    @Override
    public SimActivity getActivity() {
        return activity;
    }

    @Override
    public long getRollCostBytes() {
        return ROLL_COST_BYTES;
    }

    @Override
    public int getAccentRgb() {
        return ACCENT_RGB;
    }

    /**
     * Bytes left over after rolls stay here for the next roll.
     */
    private long progressBytes = 0;
    /**
     * Client-side copy, written by dataAccess when the menu syncs.
     */
    private long clientProgressBytes;
    /** Item the next roll will produce; chosen ahead so room can be checked for it. */
    private Item nextRoll;

    /**
     * Exposes progressBytes to the menu as one long: the getter is read on the server, and the
     * setter fills clientProgressBytes on the client.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addLong(() -> progressBytes, value -> clientProgressBytes = value)
            .build();

    public EndSimBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.END_SIM.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public long getProgressBytes() {
        return progressBytes;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    public long getClientProgressBytes() {
        return clientProgressBytes;
    }

    /**
     * Rolls the next item lazily and keeps it until it is inserted, so the room check and the
     * insertion concern the same item. Room means an empty slot, or a slot holding the same item
     * and components below its max stack size.
     */
    private boolean hasOutputRoom() {
        if (nextRoll == null) nextRoll = EndLootTable.roll(random);
        ItemStack next = new ItemStack(nextRoll, 1);
        for (int i = 0; i < OUTPUT_SLOTS; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (stack.isEmpty() || (ItemStack.isSameItemSameComponents(stack, next)
                    && stack.getCount() < stack.getMaxStackSize())) {
                return true;
            }
        }
        return false;
    }

    /** Asks for compute only while there is room to store a rolled item. */
    @Override
    public int activeDemandUnits() {
        return hasOutputRoom() ? 1 : 0;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, EndSimBlockEntity be) {
        if (level.isClientSide) {
            return;
        }
        be.serverTick();
    }

    private void serverTick() {
        // With a full output, no compute is drawn and activity is told the device is idle at its
        // current progress.
        if (!hasOutputRoom()) {
            activity.tick(this, false, progressBytes, 0);
            return;
        }
        // Asks for one demand unit, matching what activeDemandUnits reports.
        long supplied = level == null ? 0
                : ComputeNetwork.resolve(level, worldPosition).deliverableForDevice(worldPosition, 1);
        if (supplied <= 0) {
            activity.tick(this, false, progressBytes, 0);
            return;
        }

        progressBytes += supplied;
        boolean dirty = false;
        // Example: with 5,600,000 bytes and room, two items are produced and 600,000 remain. Room
        // is checked again on each pass because every roll may pick a different item.
        while (progressBytes >= ROLL_COST_BYTES && hasOutputRoom()) {
            Item rolled = nextRoll;
            nextRoll = null;
            // nextRoll is cleared before inserting, so if insertion fails the loop stops with
            // progress unspent and a new item is chosen on the next check.
            if (!insertOutput(new ItemStack(rolled, 1))) break;
            progressBytes -= ROLL_COST_BYTES;
            dirty = true;
        }
        if (dirty) {
            setChanged();
        }
        activity.tick(this, true, progressBytes, supplied);
    }

    private boolean insertOutput(ItemStack stack) {
        for (int i = 0; i < OUTPUT_SLOTS; i++) {
            ItemStack existing = inventory.getStackInSlot(i);
            if (existing.isEmpty()) {
                // Writing the slot directly bypasses isItemValid, which is how output gets in
                // while outside insertion is refused. It also triggers onContentsChanged.
                inventory.setStackInSlot(i, stack);
                return true;
            }
            if (ItemStack.isSameItemSameComponents(existing, stack)
                    && existing.getCount() < existing.getMaxStackSize()) {
                // grow changes the stack in place without going through onContentsChanged; the
                // dirty flag in serverTick marks the change instead.
                existing.grow(1);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.putLong("progressBytes", progressBytes);
        activity.save(tag, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        progressBytes = tag.getLong("progressBytes");
        activity.load(tag, registries);
    }

    /** Output inventory; nothing can be inserted into it from outside. */
    private class EndSimInventory extends ItemStackHandler {

        EndSimInventory() {
            super(OUTPUT_SLOTS);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Refusing every stack keeps the handler's insertItem from accepting anything, so the
            // slots can only be emptied from outside.
            return false;
        }

        @Override
        protected void onContentsChanged(int slot) {
            EndSimBlockEntity.this.setChanged();
        }
    }

    /** {@link MenuProvider} implementation. */
    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.end_sim");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new EndSimMenu(containerId, playerInventory, this);
    }

    /** Client-sync plumbing. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries the full saved state, inventory and progress included, to
        // clients.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
