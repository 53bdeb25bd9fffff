/*
 * Turns compute bytes from the cable network into random mob drops held in nine output-only slots.
 * Each server tick checks that the pending nextRoll item fits, pulls bytes from the network into
 * progressBytes, and spends ROLL_COST_BYTES for each item inserted. nextRoll is shared by
 * hasOutputRoom, activeDemandUnits and the insert loop, so the item checked for room is the same
 * item that gets inserted. The saved NBT also serves as the client update tag.
 */
package com.example.datacenter.mobfarm;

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

public class MobFarmBlockEntity extends BlockEntity implements MenuProvider, ComputeSink, SimNode {

	public static final int OUTPUT_SLOTS = 9;

	/** Bytes per roll. */
	public static final long ROLL_COST_BYTES = 700_000L;

	private final MobFarmInventory inventory = new MobFarmInventory();
	private final Random random = new Random();
	private final SimActivity activity = new SimActivity();
	private static final int ACCENT_RGB = 0x00e0554f; // warm terracotta

	@Override public SimActivity getActivity() { return activity; }
	@Override public long getRollCostBytes() { return ROLL_COST_BYTES; }
	@Override public int getAccentRgb() { return ACCENT_RGB; }

	/**
	 * Bytes banked toward the next item. This can stay above ROLL_COST_BYTES when the slots fill
	 * mid-loop, because a full block takes in no more bytes.
	 */
	private long progressBytes = 0L;
	private long clientProgressBytes;
	/** Item the next roll will produce; chosen ahead so room can be checked for it. */
	private Item nextRoll;

	/**
	 * The server side reads progressBytes, and the client side writes the received value into
	 * clientProgressBytes.
	 */
	private final ContainerData dataAccess = ChunkedContainerData.builder()
			.addLong(() -> progressBytes, v -> clientProgressBytes = v)
			.build();

	public MobFarmBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.MOB_FARM_SIM.get(), pos, state);
	}

	public ItemStackHandler getInventory() { return inventory; }
	public long getProgressBytes() { return progressBytes; }
	public ContainerData getDataAccess() { return dataAccess; }
	public long getClientProgressBytes() { return clientProgressBytes; }

	/**
	 * Rolls nextRoll if none is pending, then looks for an empty slot or a same-item stack below
	 * its max size. The pending roll is kept until it is inserted, so repeated checks test the
	 * same drop.
	 */
	private boolean hasOutputRoom() {
		if (nextRoll == null) nextRoll = MobLootTable.roll(random);
		ItemStack next = new ItemStack(nextRoll, 1);
		for (int i = 0; i < OUTPUT_SLOTS; i++) {
			ItemStack s = inventory.getStackInSlot(i);
			if (s.isEmpty() || (ItemStack.isSameItemSameComponents(s, next)
					&& s.getCount() < s.getMaxStackSize())) return true;
		}
		return false;
	}

	/**
	 * Returns one unit while the pending drop fits and zero when full. Calling it may roll
	 * nextRoll as a side effect.
	 */
	@Override public int activeDemandUnits() { return hasOutputRoom() ? 1 : 0; }

	public static void tick(Level level, BlockPos pos, BlockState state, MobFarmBlockEntity be) {
		if (level.isClientSide) return;
		be.serverTick();
	}

	private void serverTick() {
		if (!hasOutputRoom()) {
			activity.tick(this, false, progressBytes, 0L);
			return;
		}

		// A null level counts as no supply, the same as a network that delivers nothing this tick.
		long supplied = this.level == null ? 0 : ComputeNetwork.resolve(this.level, this.worldPosition).deliverableForDevice(this.worldPosition, 1);
		if (supplied <= 0) {
			activity.tick(this, false, progressBytes, 0L);
			return;
		}

		progressBytes += supplied;
		boolean dirty = false;

		// One tick can yield several items: 650,000 banked plus 800,000 supplied gives 1,450,000,
		// so two items go in and 50,000 remain if room lasts. Clearing nextRoll makes the next
		// room check roll a fresh item.
		while (progressBytes >= ROLL_COST_BYTES && hasOutputRoom()) {
			net.minecraft.world.item.Item rolled = nextRoll;
			nextRoll = null;
			if (!insertOutput(new ItemStack(rolled, 1))) break;
			progressBytes -= ROLL_COST_BYTES;
			dirty = true;
		}

		// Needed because the grow path in insertOutput changes a stack in place, which bypasses
		// setStackInSlot and so never reaches onContentsChanged.
		if (dirty) setChanged();
		activity.tick(this, true, progressBytes, supplied);
	}

	/**
	 * Uses the same fit test as hasOutputRoom, so after a true room check the first fitting slot,
	 * scanned from 0, takes the item.
	 */
	private boolean insertOutput(ItemStack stack) {
		for (int i = 0; i < OUTPUT_SLOTS; i++) {
			ItemStack existing = inventory.getStackInSlot(i);
			if (existing.isEmpty()) {
				inventory.setStackInSlot(i, stack);
				return true;
			}
			if (ItemStack.isSameItemSameComponents(existing, stack) && existing.getCount() < existing.getMaxStackSize()) {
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
		this.activity.save(tag, registries);
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		// Missing keys load as an empty inventory and zero progress. nextRoll is not stored, so a
		// new item is rolled after loading.
		inventory.deserializeNBT(registries, tag.getCompound("inventory"));
		progressBytes = tag.getLong("progressBytes");
		this.activity.load(tag, registries);
	}

	private class MobFarmInventory extends ItemStackHandler {
		MobFarmInventory() { super(OUTPUT_SLOTS); }

		/**
		 * Rejects items offered through the handler's insert path. insertOutput uses
		 * setStackInSlot, which skips this check, so the slots fill only from rolls.
		 */
		@Override
		public boolean isItemValid(int slot, ItemStack stack) {
			return false;
		}

		@Override
		protected void onContentsChanged(int slot) {
			MobFarmBlockEntity.this.setChanged();
		}
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("block.datacenter.mob_farm_sim");
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		return new MobFarmMenu(containerId, playerInventory, this);
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		// Sends the full saved state, including inventory and activity, to the client.
		CompoundTag tag = new CompoundTag();
		this.saveAdditional(tag, registries);
		return tag;
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.create(this);
	}
}
