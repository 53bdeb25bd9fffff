package com.example.datacenter.minersim;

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
 * Miner block: pulls compute off the cable network and converts it into random raw
 * resources. Progress is tracked in billed compute bytes;
 * each {@link #ROLL_COST_BYTES} worth rolls one raw item into a 9-slot internal inventory.
 * If no slot can take the next rolled item (no empty slot and no partial stack of that
 * item) progress halts until the player extracts something.
 *
 * <p>Rate-limited by what the network delivers to this device.</p>
 */
public class MinerSimBlockEntity extends BlockEntity implements MenuProvider, ComputeSink, SimNode {
    public static final int OUTPUT_SLOTS = 9;
    /** Compute bytes consumed per item rolled. Lower = faster. */
    public static final long ROLL_COST_BYTES = 1_000_000L;
    private final MinerSimInventory inventory = new MinerSimInventory();
    /**
     * Each machine has its own unseeded RNG, so rolls are not reproducible from the world seed.
     */
    private final Random random = new Random();
    private final SimActivity activity = new SimActivity();

    private static final int ACCENT_RGB = 0xE8A33D;
    @Override public SimActivity getActivity() { return activity; }
    @Override public long getRollCostBytes()   { return ROLL_COST_BYTES; }
    @Override public int getAccentRgb()        { return ACCENT_RGB; }

    /** Player-visible progress: billed bytes accumulated toward the next roll. Synced to the client via {@link ContainerData}. */
    private long progressBytes = 0L;
    /** Mirror of {@link #progressBytes} populated from the container sync on the client side. */
    private long clientProgressBytes;
    /** Item the next roll will produce; chosen ahead so room can be checked for it. */
    private Item nextRoll;

    /**
     * progressBytes is a long. The getter supplies the server value and the setter fills the
     * client mirror.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addLong(() -> progressBytes, value -> clientProgressBytes = value)
            .build();

    public MinerSimBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINER_SIM.get(), pos, state);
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

    /** Synced progress value (client reads {@link #clientProgressBytes}; server reads {@link #progressBytes}). */
    public long getClientProgressBytes() {
        return clientProgressBytes;
    }

    /**
     * Returns true if there's room for the next rolled item: some slot is empty or
     * holds that item below its stack limit.
     */
    private boolean hasOutputRoom() {
        // The roll is made lazily and kept, so repeated room checks don't change what comes next.
        // A full inventory therefore blocks on this specific item even if another item would fit.
        if (nextRoll == null) nextRoll = MinerLootTable.roll(random);
        ItemStack next = new ItemStack(nextRoll, 1);
        for (int i = 0; i < OUTPUT_SLOTS; i++) {
            ItemStack s = inventory.getStackInSlot(i);
            if (s.isEmpty() || (ItemStack.isSameItemSameComponents(s, next)
                    && s.getCount() < s.getMaxStackSize())) return true;
        }
        return false;
    }

    /**
     * Two-state demand contract: returns 1 when there's at least one slot with room
     * for the next roll (a partial stack of that item or a totally empty slot), 0 once
     * no slot can take it.
     */
    @Override
    public int activeDemandUnits() {
        // Besides answering, this may roll and cache nextRoll.
        return hasOutputRoom() ? 1 : 0;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, MinerSimBlockEntity be) {
        if (level.isClientSide) return;
        be.serverTick();
    }

    private void serverTick() {
        // Room is checked before pulling from the network, so a full machine draws no compute.
        if (!hasOutputRoom()) {
            activity.tick(this, false, progressBytes, 0);
            return;
        }
        // level is null until the block entity is placed in a world.
        long supplied = level == null ? 0L
                : ComputeNetwork.resolve(level, worldPosition).deliverableForDevice(worldPosition, 1);
        if (supplied <= 0L) {
            activity.tick(this, false, progressBytes, 0);
            return;
        }
        // One tick can deliver several rolls' worth. The loop spends whole ROLL_COST_BYTES chunks
        // while room remains and carries the remainder over.
        progressBytes += supplied;
        boolean dirty = false;
        // hasOutputRoom rolls a fresh item after each insert, because nextRoll is cleared before
        // inserting.
        while (progressBytes >= ROLL_COST_BYTES && hasOutputRoom()) {
            Item rolled = nextRoll;
            nextRoll = null;
            if (!insertOutput(new ItemStack(rolled, 1))) break;
            progressBytes -= ROLL_COST_BYTES;
            dirty = true;
        }
        // Growing a stack in place does not go through onContentsChanged, so the change is marked
        // here explicitly.
        if (dirty) {
            this.setChanged();
        }
        activity.tick(this, true, progressBytes, supplied);
    }

    /** Same-item stacking plus first-empty placement. Assumes {@link #hasOutputRoom()} returned true. */
    private boolean insertOutput(ItemStack stack) {
        // Fills the first slot that qualifies, so an empty slot ahead of a partial stack of the
        // same item gets a new stack.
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

    private class MinerSimInventory extends ItemStackHandler {
        MinerSimInventory() {
            super(OUTPUT_SLOTS);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Nothing can be inserted through the handler. The machine fills slots via
            // setStackInSlot and in-place growth, which this check does not gate, and extraction
            // is still allowed.
            return false;
        }

        @Override
        protected void onContentsChanged(int slot) {
            MinerSimBlockEntity.this.setChanged();
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.miner_sim");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new MinerSimMenu(containerId, playerInventory, this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The update tag carries the full saved state, so clients receive the inventory and
        // progress when the chunk loads.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
