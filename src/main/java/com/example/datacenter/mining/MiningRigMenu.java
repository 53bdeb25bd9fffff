/*
 * Builds the mining rig's container from its block entity, in a fixed slot order: first the server
 * bays, then four fan slots, then the player's 36 inventory slots, plus the rig's data slots so
 * the client screen sees its numbers. The server passes the rig directly. The client reads a block
 * position from the buffer and looks the rig up in the player's level. Shift-clicks move stacks
 * between the rig's slots and the player inventory. Button clicks are handled only on the server:
 * the software switch is asked first, then algorithm ordinals, the payout toggle and the overclock
 * steps are checked.
 */
package com.example.datacenter.mining;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.util.PlayerInventorySlots;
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
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Mining rig GUI: five server bays and the fan bay above the player inventory. Buttons: an
 * algorithm's ordinal selects it, 100 flips pool/solo, 200/201 step the overclock, 210/211 the OS.
 */
public class MiningRigMenu extends AbstractContainerMenu {
    /**
     * Slot indices follow the order the constructor adds slots in: bays from 0, fan slots from
     * BAYS, and the player inventory from PLAYER_INV_START up to PLAYER_INV_END (exclusive). For
     * example, with 5 bays the player inventory is 9..44. quickMoveStack depends on this layout.
     */
    private static final int BAYS = MiningRigBlockEntity.BAY_COUNT;
    private static final int FAN_SLOTS = 4;
    private static final int PLAYER_INV_START = BAYS + FAN_SLOTS;
    private static final int PLAYER_INV_END = PLAYER_INV_START + 36;
    public static final int FAN_SLOT_Y = 40;
    public static final int PLAYER_INV_TOP = 210;
    public static final int PAYOUT_BUTTON = 100;
    public static final int OVERCLOCK_DOWN_BUTTON = 200;
    public static final int OVERCLOCK_UP_BUTTON = 201;

    private final MiningRigBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public MiningRigMenu(int containerId, Inventory playerInventory, MiningRigBlockEntity blockEntity) {
        super(ModMenuTypes.MINING_RIG.get(), containerId);
        this.blockEntity = blockEntity;
        // A block entity with no level gets the NULL access, so stillValid has no world position
        // to check against.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        // The bays form one row at y 20, 18 pixels apart from x 8, one slot per bay index of the
        // rig's inventory.
        for (int bay = 0; bay < BAYS; bay++) addSlot(new SlotItemHandler(blockEntity.getInventory(), bay, 8 + bay * 18, 20));
        for (int fan = 0; fan < FAN_SLOTS; fan++) addSlot(new SlotItemHandler(blockEntity.getFanBay(), fan, 8 + fan * 18, FAN_SLOT_Y));
        // This must come after the rig's slots so that the player's first slot lands on
        // PLAYER_INV_START.
        PlayerInventorySlots.add(this::addSlot, playerInventory, 8, PLAYER_INV_TOP);
        // Registers the rig's data values as synced slots, so the server's numbers reach the
        // client menu.
        addDataSlots(blockEntity.getDataAccess());
    }

    public MiningRigMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // This is the client constructor: the position comes from the opening packet, and a
        // missing rig there throws instead of opening an empty menu.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf.readBlockPos()));
    }

    private static MiningRigBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (be instanceof MiningRigBlockEntity rig) return rig;
        throw new IllegalStateException("No MiningRigBlockEntity found at " + pos);
    }

    public MiningRigBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();
        // A stack in any rig slot (bay or fan) goes to the player inventory, filled from the end
        // backwards. A stack from the player inventory tries the bays first, then the fan slots.
        if (index < PLAYER_INV_START) {
            if (!moveItemStackTo(original, PLAYER_INV_START, PLAYER_INV_END, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(original, 0, PLAYER_INV_START, false)) {
            return ItemStack.EMPTY;
        }
        // Returning the pre-move copy reports what moved. Returning EMPTY, when nothing could
        // move, ends the shift-click.
        if (original.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only the server acts on buttons; on the client this returns false and changes nothing.
        if (!(player.level() instanceof ServerLevel level)) return false;
        // The software switch sees the id first, so any id it claims never reaches the checks
        // below.
        if (SoftwareSwitch.handleButton(level, blockEntity.getBlockPos(), blockEntity.getSoftware(),
                blockEntity.getOwner(), player, id)) {
            return true;
        }
        // Ids 0 up to the number of algorithms minus one pick the algorithm with that ordinal, for
        // example id 5 selects RANDOMX. Larger ids fall through.
        if (id >= 0 && id < MiningAlgorithm.values().length) {
            blockEntity.setAlgorithm(MiningAlgorithm.values()[id]);
            return true;
        }
        if (id == PAYOUT_BUTTON) {
            // The policy belongs to the rig's owner. Before pools existed toggleSolo does nothing,
            // yet the click still counts as handled.
            MiningPolicy.forMachine(level, blockEntity.getBlockPos()).toggleSolo(MiningEra.currentDate(level));
            return true;
        }
        if (id == OVERCLOCK_DOWN_BUTTON || id == OVERCLOCK_UP_BUTTON) {
            // Up adds one step and down subtracts one. Any limits are applied inside
            // setOverclockStep.
            blockEntity.setOverclockStep(blockEntity.getOverclockStep() + (id == OVERCLOCK_UP_BUTTON ? 1 : -1));
            return true;
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the block at the rig's position is still a mining rig and
        // the player is within reach.
        return stillValid(access, player, ModBlocks.MINING_RIG.get());
    }
}
