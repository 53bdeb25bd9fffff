/*
 * Backs a workbench screen that opens up the server item held in the block's single slot so its
 * mainboard and components can be edited. The components live in that item's container data
 * component: ComponentHandler copies them into 71 working slots, and each edit writes a new
 * snapshot back onto the item. Clicks and change broadcasts re-read the item first whenever its
 * snapshot differs. The mainboard present at opening fixes the slot layout for the menu's life,
 * and each component slot turns active or inactive live from the current mainboard's counts.
 */
package com.example.datacenter.server;

import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RamItem;
import com.example.datacenter.component.RiserKitItem;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.IntUnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Menu slot order is the server item at index 0, then one component slot per layout slot
 * (mainboard first, then PSU, CPU, GPU, RAM, storage, fan and riser), then the 36 player slots.
 */
public class WorkbenchMenu extends AbstractContainerMenu {

	private static final int SERVER_SLOT_X = 8;
	private static final int SERVER_SLOT_Y = 20;
	private static final int BOARD_X = 8;
	private static final int BOARD_Y = 42;
	/**
	 * Vertical spacing of overflow grid rows, taller than the 18-pixel column step.
	 */
	private static final int ROW_HEIGHT = 32;

	private static final int GRID_COLS = 9;

	// Workbench window width.
	public static final int WINDOW_WIDTH = 430;
	private static final int BOARD_WIDTH = 240;

	private static final int COLUMN_GUTTER = 12;
	private static final int PLAYER_INV_X = 260;
	/**
	 * Three main inventory rows of 18, a 4-pixel gap, then the hotbar row.
	 */
	private static final int PLAYER_INV_HEIGHT = 3 * 18 + 4 + 18; // 76
	private static final int PLAYER_INV_LABEL_GAP = 14;
	private static final int BOTTOM_MARGIN = 8;

	private static final int COMPONENT_START = 1;
	/**
	 * quickMoveStack splits menu-owned slots from player slots at this index, so it must equal the
	 * number of slots added before the player inventory.
	 */
	public static final int PLAYER_INV_START = 72; // 0 serverStack + 71 components

	private final WorkbenchBlockEntity blockEntity;
	private final ContainerLevelAccess access;

	private final ComponentHandler componentHandler = new ComponentHandler();
	/**
	 * Last snapshot seen by resyncComponentHandlerIfStale. The constructor leaves it EMPTY, so the
	 * first check on a non-empty server item refreshes once more from the same contents.
	 */
	private ItemContainerContents trackedContents = ItemContainerContents.EMPTY;
	/**
	 * Captured once at construction; the layout and stillValid both depend on it staying fixed.
	 */
	private final MainboardItem resolvedMainboard;
	private final MainboardLayout layout;
	/**
	 * Maps a handler slot index to its menu slot index, or -1 if no slot was registered for it.
	 */
	private final int[] menuIndexForLayoutSlot = new int[71];

	public final int playerInvTop;
	public final int windowHeight;

	/**
	 * Slots placed here stay registered, so their menu indices stay fixed, but are drawn out of
	 * view.
	 */
	private static final int OFFSCREEN = -1000;

	public WorkbenchMenu(int containerId, Inventory playerInventory, WorkbenchBlockEntity blockEntity) {
		super(ModMenuTypes.WORKBENCH.get(), containerId);
		this.blockEntity = blockEntity;

		this.access = ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos());

		// Must run before currentMainboard, which reads handler slot 0.
		componentHandler.refresh(blockEntity.getServerSlot().getStackInSlot(0));
		this.resolvedMainboard = currentMainboard();
		this.layout = resolvedMainboard == null ? MainboardLayouts.GENERIC : MainboardLayouts.of(resolvedMainboard);

		// The server slot has to be menu slot 0 and be added first, because getServerStack reads
		// slots.get(0) and syncToServerStack below depends on it.
		addSlot(new SlotItemHandler(blockEntity.getServerSlot(), 0, SERVER_SLOT_X, SERVER_SLOT_Y));

		if (resolvedMainboard != null) {
			// Drops components beyond what this board supports in each category. ejectCategory
			// edits the stacks directly and fires no change callback, so the explicit sync writes
			// the pruned contents back.
			componentHandler.ejectOversized(resolvedMainboard);
			componentHandler.syncToServerStack();
		}

		int activePsu = getActivePsuSlots();
		int activeCpu = getActiveCpuSlots();
		int activeGpu = getActiveGpuSlots();
		int activeRam = getActiveRamSlots();
		int activeStorage = getActiveStorageSlots();
		int activeFan = getActiveFanSlots();
		int activeRiser = getActiveRiserSlots();

		int rightColumnBottom;
		{
			int overflowTop = BOARD_Y;
			// Counts the active slots that have no art position. For example, 4 active CPUs on a
			// layout with 2 CPU positions add 2.
			int totalOverflowSlots =
					Math.max(0, activePsu - layout.psuPos().length) +
					Math.max(0, activeCpu - layout.cpuPos().length) +
					Math.max(0, activeGpu - layout.gpuPos().length) +
					Math.max(0, activeRam - layout.ramPos().length) +
					Math.max(0, activeStorage - layout.storagePos().length) +
					Math.max(0, activeFan - layout.fanPos().length) +
					Math.max(0, activeRiser - layout.riserPos().length);
			// Ceiling division by 9: 11 overflow slots give (11 + 8) / 9 = 2 rows.
			int totalOverflowRows = (totalOverflowSlots + GRID_COLS - 1) / GRID_COLS;
			// With 2 rows: 42 + 2*32 + 14 + 76 = 196.
			rightColumnBottom = overflowTop + totalOverflowRows * ROW_HEIGHT + PLAYER_INV_LABEL_GAP + PLAYER_INV_HEIGHT;
		}
		// The window fits whichever column is taller. With a layout height of 150: max(192, 196) +
		// 8 = 204.
		this.windowHeight = Math.max(BOARD_Y + layout.height(), rightColumnBottom) + BOTTOM_MARGIN;
		// Anchors the player inventory to the bottom; with a height of 204 its top is 204 - 8 - 76
		// = 120.
		this.playerInvTop = windowHeight - BOTTOM_MARGIN - PLAYER_INV_HEIGHT;

		// Layout slots never registered then report -1 from menuSlotIndex.
		Arrays.fill(menuIndexForLayoutSlot, -1);
		// The mainboard slot sits beside the server slot and is active only while a server item is
		// present.
		addComponentSlot(new ComponentSlot(0, 30, SERVER_SLOT_Y,
				this::hasServer));

		// One overflow counter runs through all categories so they pack into a single grid. The
		// call order here sets menu order and therefore shift-click order.
		int overflow = 0;
		overflow = placeArtAligned(ServerLayout.MAX_PSU, activePsu, layout.psuPos(),
				ServerLayout::psuSlot, this::getActivePsuSlots,
				BOARD_Y, overflow);
		overflow = placeArtAligned(ServerLayout.MAX_CPU, activeCpu, layout.cpuPos(),
				ServerLayout::cpuSlot, this::getActiveCpuSlots,
				BOARD_Y, overflow);
		overflow = placeArtAligned(ServerLayout.MAX_GPU, activeGpu, layout.gpuPos(),
				ServerLayout::gpuSlot, this::getActiveGpuSlots,
				BOARD_Y, overflow);
		overflow = placeArtAligned(ServerLayout.MAX_RAM, activeRam, layout.ramPos(),
				ServerLayout::ramSlot, this::getActiveRamSlots,
				BOARD_Y, overflow);
		overflow = placeArtAligned(ServerLayout.MAX_STORAGE, activeStorage, layout.storagePos(),
				ServerLayout::storageSlot, this::getActiveStorageSlots,
				BOARD_Y, overflow);
		overflow = placeArtAligned(ServerLayout.MAX_FAN, activeFan, layout.fanPos(),
				ServerLayout::fanSlot, this::getActiveFanSlots,
				BOARD_Y, overflow);
		overflow = placeArtAligned(ServerLayout.MAX_RISER, activeRiser, layout.riserPos(),
				ServerLayout::riserSlot, this::getActiveRiserSlots,
				BOARD_Y, overflow);

		// Main inventory indices 9 to 35, row by row.
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < GRID_COLS; col++) {
				addSlot(new Slot(playerInventory, col + row * GRID_COLS + GRID_COLS,
						playerInvX() + col * 18, playerInvTop + row * 18));
			}
		}
		// Hotbar indices 0 to 8, placed 54 + 4 pixels below the top, under the three main rows and
		// the gap.
		for (int col = 0; col < GRID_COLS; col++) {
			addSlot(new Slot(playerInventory, col, playerInvX() + col * 18, playerInvTop + 54 + 4));
		}
	}

	public static int playerInvX() {
		return PLAYER_INV_X;
	}

	/**
	 * Reads the block position from the opening packet buffer and resolves the local block entity.
	 */
	public WorkbenchMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
		this(containerId, playerInventory, resolveBlockEntity(playerInventory, data.readBlockPos()));
	}

	private static WorkbenchBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
		// Any other block entity, or none at that position, throws rather than opening a menu.
		if (playerInventory.player.level().getBlockEntity(pos) instanceof WorkbenchBlockEntity be) return be;
		throw new IllegalStateException("No WorkbenchBlockEntity at " + pos);
	}

	// One pass for a component category: max-many slots, of which activeCount
	// are currently active. Positions come from MainboardLayout by index;
	// positionless slots below activeCount flow into a 9-column row grid in the
	// right column, and everything else is parked offscreen. Menu insertion order
	// drives shift-click priority. Returns the next overflow index.
	private int placeArtAligned(int maxCount, int activeCount, int[][] artPositions,
	                            IntUnaryOperator layoutSlotFn, IntSupplier activeCountSupplier,
	                            int overflowTop, int overflowIndex) {
		for (int i = 0; i < maxCount; i++) {
			int layoutSlot = layoutSlotFn.applyAsInt(i);
			int index = i;
			// Activity is recomputed on each query from the live mainboard, so removing the board
			// deactivates every slot even though placement used the snapshot count.
			BooleanSupplier active = () -> index < activeCountSupplier.getAsInt();
			// Slots with an art position are always placed on the board, active or not.
			if (i < artPositions.length) {
				addComponentSlot(new ComponentSlot(layoutSlot,
						BOARD_X + artPositions[i][0], BOARD_Y + artPositions[i][1], active));
			} else if (i < activeCount) {
				// For example, overflow index 10 gives row 1, column 1, which is x = 260 + 18 and
				// y = overflowTop + 32.
				int row = overflowIndex / GRID_COLS;
				int col = overflowIndex % GRID_COLS;
				addComponentSlot(new ComponentSlot(layoutSlot,
						playerInvX() + col * 18, overflowTop + row * ROW_HEIGHT, active));
				overflowIndex++;
			} else {
				// Slots beyond both the art and the active count are kept offscreen so every
				// layout slot still gets a menu index.
				addComponentSlot(new ComponentSlot(layoutSlot, OFFSCREEN, OFFSCREEN, active));
			}
		}
		return overflowIndex;
	}

	private void resyncComponentHandlerIfStale() {
		ItemStack current = getServerStack();
		// Compare the whole contents snapshot so any change to the server stack
		// triggers a refresh of the component handler.
		ItemContainerContents currentContents = current.isEmpty() ? ItemContainerContents.EMPTY
				: current.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
		// syncToServerStack writes a new snapshot without updating trackedContents, so the next
		// check after a handler edit re-reads the contents it just wrote.
		if (!currentContents.equals(trackedContents)) {
			trackedContents = currentContents;
			componentHandler.refresh(current);
		}
	}

	@Override
	public void clicked(int slotId, int button, ClickType clickType, Player player) {
		// Re-reads the server item before the click is handled, so the click acts on current
		// component stacks.
		resyncComponentHandlerIfStale();
		super.clicked(slotId, button, clickType, player);
	}

	@Override
	public void broadcastChanges() {
		// Picks up server item changes made between clicks before slot contents are compared and
		// sent.
		resyncComponentHandlerIfStale();
		super.broadcastChanges();
	}

	public ItemStack getServerStack() {
		return slots.get(0).getItem();
	}

	private MainboardItem currentMainboard() {
		return componentHandler.getStackInSlot(0).getItem() instanceof MainboardItem mb ? mb : null;
	}

	public boolean hasServer() {
		return !getServerStack().isEmpty();
	}

	public boolean hasMainboard() {
		return currentMainboard() != null;
	}

	/**
	 * True when the menu opened with no mainboard, so it is using the GENERIC layout, and a board
	 * has since been inserted.
	 */
	public boolean isLayoutStale() {
		return resolvedMainboard == null && currentMainboard() != null;
	}

	/**
	 * Each active count is 0 without a mainboard and capped at the category maximum.
	 */
	public int getActivePsuSlots() {
		MainboardItem mb = currentMainboard();
		return mb == null ? 0 : Math.min(ServerLayout.MAX_PSU, mb.getPsuSlots());
	}

	public int getActiveCpuSlots() {
		MainboardItem mb = currentMainboard();
		return mb == null ? 0 : Math.min(ServerLayout.MAX_CPU, mb.getCpuSlots());
	}

	public int getActiveGpuSlots() {
		MainboardItem mb = currentMainboard();
		return mb == null ? 0 : Math.min(ServerLayout.MAX_GPU, mb.getGpuSlots());
	}

	public int getActiveRamSlots() {
		MainboardItem mb = currentMainboard();
		return mb == null ? 0 : Math.min(ServerLayout.MAX_RAM, mb.getRamSlots());
	}

	public int getActiveStorageSlots() {
		MainboardItem mb = currentMainboard();
		return mb == null ? 0 : Math.min(ServerLayout.MAX_STORAGE, mb.getStorageSlots());
	}

	public int getActiveFanSlots() {
		MainboardItem mb = currentMainboard();
		return mb == null ? 0 : Math.min(ServerLayout.MAX_FAN, mb.getFanSlots());
	}

	public int getActiveRiserSlots() {
		MainboardItem mb = currentMainboard();
		return mb == null ? 0 : Math.min(ServerLayout.MAX_RISER, mb.getRiserKitSlots());
	}

	/**
	 * Counts kits in every riser slot, including inactive ones.
	 */
	public int getInstalledRiserKits() {
		int kits = 0;
		for (int i = 0; i < ServerLayout.MAX_RISER; i++)
			if (componentHandler.getStackInSlot(ServerLayout.riserSlot(i)).getItem() instanceof RiserKitItem) kits++;
		return kits;
	}

	public int getPoweredGpuSlots() {
		MainboardItem mb = currentMainboard();
		if (mb == null) return 0;
		// The board maps the kit count to a GPU slot count, capped at MAX_GPU.
		return Math.min(ServerLayout.MAX_GPU,
				mb.gpuSlotsWithRisers(getInstalledRiserKits()));
	}

	// True when a GPU slot beyond the riser-powered range holds anything.
	public boolean hasUnfedGpu() {
		// If the powered count reaches the active count, the loop is skipped and the result is
		// false.
		int powered = getPoweredGpuSlots();
		for (int i = powered; i < getActiveGpuSlots(); i++) {
			if (!componentHandler.getStackInSlot(ServerLayout.gpuSlot(i)).isEmpty()) return true;
		}
		return false;
	}

	// Registers a component slot and records its menu position for menuSlotIndex.
	private void addComponentSlot(ComponentSlot slot) {
		// Records the index before addSlot, which gives the new slot index slots.size().
		menuIndexForLayoutSlot[slot.getSlotIndex()] = slots.size();
		addSlot(slot);
	}

	public int menuSlotIndex(int serverLayoutSlot) {
		// Returns -1 for unregistered slots; indices outside 0 to 70 throw.
		return menuIndexForLayoutSlot[serverLayoutSlot];
	}

	public MainboardLayout getLayout() {
		return layout;
	}

	public int getTotalPsuCapacity() {
		int total = 0;
		// Sums throughput over every PSU slot, active or not.
		for (int i = 0; i < ServerLayout.MAX_PSU; i++) {
			if (componentHandler.getStackInSlot(ServerLayout.psuSlot(i)).getItem() instanceof PsuItem psu)
				total += psu.getMaxPowerThroughput();
		}
		return total;
	}

	public int getTotalPowerDemand() {
		int total = 0;
		// Counts every CPU slot; CPUs and GPUs are both ProcessorItem.
		for (int i = 0; i < ServerLayout.MAX_CPU; i++) {
			if (componentHandler.getStackInSlot(ServerLayout.cpuSlot(i)).getItem() instanceof ProcessorItem cpu)
				total += cpu.getPowerDrawPerTick();
		}
		// GPUs beyond the riser-powered slots draw nothing and are not counted.
		for (int i = 0; i < getPoweredGpuSlots(); i++) {
			if (componentHandler.getStackInSlot(ServerLayout.gpuSlot(i)).getItem() instanceof ProcessorItem gpu)
				total += gpu.getPowerDrawPerTick();
		}
		return total;
	}

	public boolean isUnderpowered() {
		int demand = getTotalPowerDemand();
		// Zero demand is never underpowered, even with no PSU. Demand 120 against capacity 100
		// gives true.
		return demand > 0 && demand > getTotalPsuCapacity();
	}

	private boolean hasCpu() {
		for (int i = 0; i < ServerLayout.MAX_CPU; i++)
			if (componentHandler.getStackInSlot(ServerLayout.cpuSlot(i)).getItem() instanceof ProcessorItem) return true;
		return false;
	}

	private boolean hasGpu() {
		for (int i = 0; i < ServerLayout.MAX_GPU; i++)
			if (componentHandler.getStackInSlot(ServerLayout.gpuSlot(i)).getItem() instanceof ProcessorItem) return true;
		return false;
	}

	public boolean isMissingProcessor() {
		if (hasCpu()) return false;
		// With no CPU, any PSU throughput or GPU makes the build count as missing one. An empty
		// board returns false, and a PSU with zero throughput does not count.
		if (getTotalPsuCapacity() > 0 || hasGpu()) return true;
		for (int i = 0; i < ServerLayout.MAX_RAM; i++)
			if (componentHandler.getStackInSlot(ServerLayout.ramSlot(i)).getItem() instanceof RamItem) return true;
		return false;
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;

		ItemStack original = slot.getItem();
		ItemStack copy = original.copy();
		// Menu to player, searching from the end so the hotbar, added last, fills first.
		if (index < PLAYER_INV_START) {
			if (!moveItemStackTo(original, PLAYER_INV_START, slots.size(), true)) return ItemStack.EMPTY;
		} else {
			// Player to menu in insertion order: server slot, then mainboard, then categories,
			// with isItemValid deciding which slot accepts the item.
			if (!moveItemStackTo(original, 0, PLAYER_INV_START, false)) return ItemStack.EMPTY;
		}
		if (original.isEmpty()) {
			slot.set(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		return copy;
	}

	@Override
	public boolean stillValid(Player player) {
		MainboardItem current = currentMainboard();
		// Closes the menu when the board is replaced by a different board item, since the fixed
		// layout would no longer match. A removed board (current null) keeps the menu open.
		if (current != null && resolvedMainboard != null && current != resolvedMainboard) return false;
		return stillValid(access, player, ModBlocks.WORKBENCH.get());
	}

	private class ComponentSlot extends SlotItemHandler {
		private final BooleanSupplier active;

		ComponentSlot(int index, int x, int y, BooleanSupplier active) {
			super(componentHandler, index, x, y);
			this.active = active;
		}

		public boolean isActive() {
			// Inactive slots are hidden from the screen and interaction.
			return active.getAsBoolean();
		}
	}

	// Mirrors the server stack's container contents: slot 0 is the mainboard,
	// the rest are components (1 per slot, no stack growing).
	private class ComponentHandler extends ItemStackHandler {
		/**
		 * 71 slots: the mainboard at 0 and component slots after it, matching the
		 * menuIndexForLayoutSlot size.
		 */
		ComponentHandler() { super(71); }

		void refresh(ItemStack serverStack) {
			ItemContainerContents contents = serverStack.isEmpty()
					? ItemContainerContents.EMPTY
					: serverStack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
			// Overwrites the working stacks from the snapshot; missing entries come out empty.
			contents.copyInto(stacks);
		}

		@Override
		public int getSlotLimit(int slot) {
			// Holds one item per slot whatever the stack size.
			return 1;
		}

		@Override
		public boolean isItemValid(int slot, ItemStack stack) {
			// Nothing is accepted while no server item is present.
			if (getServerStack().isEmpty()) return false;
			if (slot == 0) return stack.getItem() instanceof MainboardItem;
			// Reads the board from the working stacks, not the item at menu open, so validity
			// follows the current board.
			MainboardItem mainboard = stacks.get(0).getItem() instanceof MainboardItem mb ? mb : null;
			if (mainboard == null) return false;
			return ServerCompatibility.isValidFor(mainboard, slot, stack);
		}

		@Override
		protected void onContentsChanged(int slot) {
			// Only a newly placed board triggers ejection; removing the board leaves the other
			// components in place.
			if (slot == 0 && stacks.get(0).getItem() instanceof MainboardItem newMainboard) {
				ejectOversized(newMainboard);
			}
			syncToServerStack();
		}

		void syncToServerStack() {
			ItemStack serverStack = getServerStack();
			if (serverStack.isEmpty()) return;
			// Builds a full 71-entry list so the snapshot always covers every slot, including
			// empty ones.
			NonNullList<ItemStack> copy = NonNullList.withSize(71, ItemStack.EMPTY);
			for (int i = 0; i < 71; i++) copy.set(i, stacks.get(i));
			serverStack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(copy));
		}

		private void ejectOversized(MainboardItem newMainboard) {
			ejectCategory(ServerLayout::psuSlot, ServerLayout.MAX_PSU,
					Math.min(ServerLayout.MAX_PSU, newMainboard.getPsuSlots()));
			ejectCategory(ServerLayout::cpuSlot, ServerLayout.MAX_CPU,
					Math.min(ServerLayout.MAX_CPU, newMainboard.getCpuSlots()));
			ejectCategory(ServerLayout::gpuSlot, ServerLayout.MAX_GPU,
					Math.min(ServerLayout.MAX_GPU, newMainboard.getGpuSlots()));
			ejectCategory(ServerLayout::ramSlot, ServerLayout.MAX_RAM,
					Math.min(ServerLayout.MAX_RAM, newMainboard.getRamSlots()));
			ejectCategory(ServerLayout::storageSlot, ServerLayout.MAX_STORAGE,
					Math.min(ServerLayout.MAX_STORAGE, newMainboard.getStorageSlots()));
			ejectCategory(ServerLayout::fanSlot, ServerLayout.MAX_FAN,
					Math.min(ServerLayout.MAX_FAN, newMainboard.getFanSlots()));
			ejectCategory(ServerLayout::riserSlot, ServerLayout.MAX_RISER,
					Math.min(ServerLayout.MAX_RISER, newMainboard.getRiserKitSlots()));
		}

		private void ejectCategory(IntUnaryOperator slotFn, int max, int keep) {
			// Slots from keep up to max are beyond the board's capacity. For example, keep 2 and
			// max 4 empties indices 2 and 3.
			for (int i = keep; i < max; i++) {
				int slot = slotFn.applyAsInt(i);
				ItemStack stack = stacks.get(slot);
				if (!stack.isEmpty()) {
					dropNextToBench(stack);
					// Writes to stacks directly so no change callback fires per removal; the
					// caller syncs afterwards.
					stacks.set(slot, ItemStack.EMPTY);
				}
			}
		}

		private void dropNextToBench(ItemStack stack) {
			Level level = blockEntity.getLevel();
			// Only the server spawns the drop; on the client the stack is just cleared from the
			// working copy.
			if (level == null || level.isClientSide) return;
			BlockPos pos = blockEntity.getBlockPos();
			// Drops at the top center of the block: position (10, 64, -3) gives (10.5, 65.0,
			// -2.5).
			level.addFreshEntity(new ItemEntity(level,
					pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, stack));
		}
	}
}
