package com.example.datacenter.rack;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.software.SoftwareSwitch;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The container menu backing every open mining rack.
 *
 * <p>It mirrors the rack's server-side {@link RackBlockEntity#getInventory()} blade bays and its fan
 * bays into rows of {@link SlotItemHandler} slots at the top of the menu, with the player's regular
 * three-row inventory + hotbar underneath. Quick-move (shift-clicking) is handled by
 * {@link #quickMoveStack}: rack slots ↔ player inventory.
 * </p>
 */
public class RackMenu extends AbstractContainerMenu {

    /** Blade bays occupy menu indices [0, RACK_SLOTS). */
    private static final int RACK_SLOTS = 5;

    /** The cabinet's fan bays, right after the blade bays. */
    private static final int FAN_SLOTS = FanBayInventory.SLOT_COUNT;

    /** All rack-side slots (blade bays + fan bays). */
    private static final int BLOCK_SLOTS = RACK_SLOTS + FAN_SLOTS;
    /** Menu index range of the player's inventory + hotbar, after the rack slots. */
    private static final int PLAYER_INV_START = BLOCK_SLOTS;
    /**
     * This end index is exclusive. Menu layout: blades 0–4, fans 5–8, main inventory 9–35, hotbar
     * 36–44. quickMoveStack relies on this addSlot order.
     */
    private static final int PLAYER_INV_END = PLAYER_INV_START + 27 + 9;

    /** Fan-bay row y (one row under the blades). */
    public static final int FAN_SLOT_Y = 40;

    /**
     * Screen-layout constants:
     * <ul>
     *   <li>{@link #PLAYER_INV_TOP} — where the player's 27-slot block starts (y).</li>
     *   <li>{@link #DIAGNOSTICS_HEIGHT} — reserved band for the live stats text.</li>
     * </ul>
     */
    public static final int DIAGNOSTICS_HEIGHT = 150;
    /**
     * Works out to y = 188 (26 + 150 + 12).
     */
    public static final int PLAYER_INV_TOP = 26 + DIAGNOSTICS_HEIGHT + 12;  // header + diag + gap

    private final RackBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    // --------------------------------------------------------------------- //
    // Button IDs — handled by clickMenuButton.
    // --------------------------------------------------------------------- //

    /** Lower the rack's overclock step. */
    public static final int OVERCLOCK_DOWN_BUTTON = 200;
    /** Raise the rack's overclock step. */
    public static final int OVERCLOCK_UP_BUTTON = 201;

    /** Server-side constructor, also used by the client constructor once the BE is found. */
    public RackMenu(int containerId, Inventory playerInventory, RackBlockEntity blockEntity) {
        super(ModMenuTypes.RACK.get(), containerId);
        this.blockEntity = blockEntity;
        // With no level, a NULL access is used, and stillValid cannot check the block or distance.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;

        // Mirror the rack's 5 blade bays into the first 5 menu slots.
        IItemHandler handler = blockEntity.getInventory();
        // Menu index i maps to handler slot i, so blade bays fill the range [0, RACK_SLOTS).
        for (int i = 0; i < RACK_SLOTS; i++) {
            int vx = 8 + i * 18;
            int vy = 20;
            addSlot(new SlotItemHandler(handler, i, vx, vy));
        }

        // The fan bays, one row under the blades.
        IItemHandler fanHandler = blockEntity.getFanBay();
        for (int i = 0; i < FAN_SLOTS; i++) {
            addSlot(new SlotItemHandler(fanHandler, i, 8 + i * 18, FAN_SLOT_Y));
        }

        // Player's 3-row main inventory (the rows above the hotbar).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Backing slots 9–35 are the main inventory; 0–8 are the hotbar, added after.
                addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, PLAYER_INV_TOP + row * 18));
            }
        }
        // Hotbar — indices 0..8 of the backing Inventory.
        for (int col = 0; col < 9; col++) {
            // The hotbar sits 58 px down: three 18 px rows plus a 4 px gap.
            addSlot(new Slot(playerInventory, col, 8 + col * 18, PLAYER_INV_TOP + 58));
        }

        // Wire the rack BE's data accessor into this menu.
        addDataSlots(blockEntity.getDataAccess());
    }

    /** Client constructor. Reads the block-pos off the wire and looks up the live BE. */
    public RackMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The buffer must start with the rack's BlockPos; nothing else is read from it.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf.readBlockPos()));
    }

    private static RackBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (be instanceof RackBlockEntity rack) return rack;
        // Fails loudly on the client rather than building a menu around a null rack.
        throw new IllegalStateException("No RackBlockEntity found at " + pos);
    }

    /** Exposed for the screen — gives synced data to render. */
    public RackBlockEntity getBlockEntity() {
        return blockEntity;
    }

    // --------------------------------------------------------------------- //
    // AbstractContainerMenu plumbing
    // --------------------------------------------------------------------- //

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();

        // Indices below 9 are rack slots.
        if (index < PLAYER_INV_START) {
            // Rack → player: try to move into the player's inventory.
            if (!this.moveItemStackTo(original, PLAYER_INV_START, PLAYER_INV_END, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Player → rack (blade and fan bays). The slots' own rules decide what fits.
            if (!this.moveItemStackTo(original, 0, BLOCK_SLOTS, false)) {
                return ItemStack.EMPTY;
            }
        }

        // moveItemStackTo shrinks original in place; an emptied slot is cleared, otherwise it is
        // marked changed.
        if (original.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();

        // Returns the stack as it was before the move, so the caller sees that something moved.
        return copy;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Software panel buttons first (server side only).
        if (player.level() instanceof ServerLevel sl
                && SoftwareSwitch.handleButton(sl, blockEntity.getBlockPos(),
                blockEntity.getSoftware(), blockEntity.getOwner(), player, id)) {
            return true;
        }
        if (id == OVERCLOCK_DOWN_BUTTON || id == OVERCLOCK_UP_BUTTON) {
            // Both sides return true, but only the server changes the step.
            if (!player.level().isClientSide) {
                // The step is not bounded here; any range rule belongs to setOverclockStep.
                int step = blockEntity.getOverclockStep() + (id == OVERCLOCK_UP_BUTTON ? 1 : -1);
                blockEntity.setOverclockStep(step);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes once the block at the position is no longer a rack or the player is out
        // of reach.
        return AbstractContainerMenu.stillValid(access, player, ModBlocks.RACK.get());
    }
}
