/*
 * Turns compute delivered by the network into weighted random raw ores placed in nine output-only
 * slots. Each server tick, serverTick checks for output room, which also picks the next item ahead
 * of time through RadiationLootTable. It then asks ComputeNetwork for this tick's allowance, adds
 * it to progressBytes, and turns each full ROLL_COST_BYTES into one item while room remains.
 * progressBytes and nextRoll are shared by hasOutputRoom, serverTick and insertOutput. Progress is
 * saved to NBT and mirrored to an open menu through dataAccess, and SimActivity is told on every
 * server tick whether work happened.
 */
package com.example.datacenter.radiationsim;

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

public class RadiationSimBlockEntity extends BlockEntity implements MenuProvider, ComputeSink, SimNode {

    /**
     * Both hasOutputRoom and insertOutput scan exactly slots 0 to OUTPUT_SLOTS - 1, and the
     * handler is built with this many slots.
     */
    public static final int OUTPUT_SLOTS = 9;

    /** Compute one roll costs. */
    public static final long ROLL_COST_BYTES = 1_000_000L;

    private final RadiationSimInventory inventory = new RadiationSimInventory();
    private final Random random = new Random();
    private final SimActivity activity = new SimActivity();

    @Override public SimActivity getActivity() { return activity; }
    @Override public long getRollCostBytes() { return ROLL_COST_BYTES; }
    @Override public int getAccentRgb() { return ACCENT_RGB; }
    private static final int ACCENT_RGB = 0xC8FF3A;

    private long progressBytes = 0; // synced to the open menu via dataAccess
    /**
     * Written only by the dataAccess setter when synced values arrive; the server's own logic
     * reads progressBytes instead.
     */
    private long clientProgressBytes;
    /** Item the next roll will produce; chosen ahead so room can be checked for it. */
    private Item nextRoll;

    /**
     * The getter exposes the server's progressBytes, and the setter stores each received value in
     * clientProgressBytes.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addLong(() -> progressBytes, value -> clientProgressBytes = value)
            .build();

    public RadiationSimBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) ModBlockEntities.RADIATION_SIM.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    /** Server-side true progress (BE-local, not the wallet). */
    public long getProgressBytes() {
        return progressBytes;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    /** Client-side synced progress for the menu bar. */
    public long getClientProgressBytes() {
        return clientProgressBytes;
    }

    /** True when there's somewhere to put another roll. */
    private boolean hasOutputRoom() {
        // With no resolvable ore entry there is never room, so the cell neither draws compute nor
        // rolls.
        if (!RadiationLootTable.canRoll()) return false;
        // The roll is kept in nextRoll until serverTick consumes it, so repeated checks test the
        // same item rather than re-rolling. If nextRoll is uranium and the only non-empty slots
        // hold full uranium stacks or any thorium, the result is false, even though a thorium roll
        // might fit.
        if (nextRoll == null) nextRoll = RadiationLootTable.roll(random);
        ItemStack next = new ItemStack(nextRoll, 1);
        for (int i = 0; i < OUTPUT_SLOTS; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            // A slot fits one more item if it is empty or holds the same item and components below
            // its max size, e.g. 63 of 64.
            if (stack.isEmpty() || (ItemStack.isSameItemSameComponents(stack, next)
                    && stack.getCount() < stack.getMaxStackSize())) {
                return true;
            }
        }
        return false;
    }

    /** This cell takes compute (1) while any output slot has room, else idles (0). */
    @Override
    public int activeDemandUnits() {
        return hasOutputRoom() && RadiationLootTable.canRoll() ? 1 : 0;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, RadiationSimBlockEntity be) {
        if (level.isClientSide) {
            return;
        }
        be.serverTick();
    }

    private void serverTick() {
        // Full output: don't accrue work we can't deliver.
        if (!hasOutputRoom()) {
            activity.tick(this, false, progressBytes, 0);
            return;
        }
        // Compute granted to this device by the network this tick.
        long supplied = level == null ? 0
                : ComputeNetwork.resolve(level, worldPosition)
                .deliverableForDevice(worldPosition, 1);
        if (supplied <= 0) {
            activity.tick(this, false, progressBytes, 0);
            return;
        }
        progressBytes += supplied;
        boolean dirty = false;
        // Example: progress 400,000 plus 1,700,000 supplied gives 2,100,000, which yields two
        // items and leaves 100,000, provided room stays. Each pass re-checks room, which rolls a
        // fresh nextRoll after the previous one is cleared.
        while (progressBytes >= ROLL_COST_BYTES && hasOutputRoom()) {
            Item rolled = nextRoll;
            nextRoll = null;
            // If insertion fails, progress is kept and nextRoll is already cleared, so a new item
            // is drawn on the next check.
            if (!insertOutput(new ItemStack(rolled, 1))) break;
            progressBytes -= ROLL_COST_BYTES;
            dirty = true;
        }
        if (dirty) {
            // Needed because growing an existing stack changes it in place without going through
            // the handler, so onContentsChanged does not fire for that case.
            setChanged();
        }
        activity.tick(this, true, progressBytes, supplied);
    }

    /**
     * Slots are tried in order and the first empty or non-full matching slot wins. With slot 0
     * empty and slot 1 holding 10 of the same ore, the item starts a new stack in slot 0.
     */
    private boolean insertOutput(ItemStack stack) {
        for (int i = 0; i < OUTPUT_SLOTS; i++) {
            ItemStack existing = inventory.getStackInSlot(i);
            if (existing.isEmpty()) {
                inventory.setStackInSlot(i, stack);
                return true;
            }
            if (ItemStack.isSameItemSameComponents(existing, stack)
                    && existing.getCount() < existing.getMaxStackSize()) {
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
        // nextRoll is not stored, so after a reload the next item is rolled again.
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

    private class RadiationSimInventory extends ItemStackHandler {
        RadiationSimInventory() {
            super(OUTPUT_SLOTS);
        }

        /**
         * Blocks insertItem from outside; internal code writes through setStackInSlot, which does
         * not consult this check.
         */
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Output-only: nothing goes in from outside.
            return false;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.radiation_sim");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new RadiationSimMenu(containerId, playerInventory, this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Reuses saveAdditional, so the client receives inventory, progress and activity state;
        // getUpdatePacket's create(this) builds its packet from this tag.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
