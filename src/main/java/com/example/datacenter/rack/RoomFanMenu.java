package com.example.datacenter.rack;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.util.PlayerInventorySlots;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The room fan's menu: buttons 0/1 lower/raise the overclock level, the block entity's data slots
 * sync the readouts, and the player's inventory sits under the panel.
 */
public class RoomFanMenu extends AbstractContainerMenu {
    public static final int BUTTON_DOWN = 0;
    public static final int BUTTON_UP = 1;
    /** Where the player's 27-slot block starts (the screen's inventory label sits 12 above). */
    private static final int PLAYER_INV_TOP = 116;

    private final RoomFanBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public RoomFanMenu(int containerId, Inventory playerInventory, RoomFanBlockEntity blockEntity) {
        super(ModMenuTypes.ROOM_FAN.get(), containerId);
        this.blockEntity = blockEntity;
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        PlayerInventorySlots.add(this::addSlot, playerInventory, 8, PLAYER_INV_TOP);
        addDataSlots(blockEntity.getDataAccess());
    }

    /** Client constructor: reads the block position and finds the live block entity. */
    public RoomFanMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, resolve(playerInventory, buf.readBlockPos()));
    }

    private static RoomFanBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof RoomFanBlockEntity fan) return fan;
        throw new IllegalStateException("No RoomFanBlockEntity at " + pos);
    }

    public RoomFanBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id != BUTTON_DOWN && id != BUTTON_UP) return false;
        if (!player.level().isClientSide) {
            blockEntity.setOverclockLevel(blockEntity.getOverclockLevel() + (id == BUTTON_UP ? 1 : -1));
        }
        return true;
    }

    /** The fan has no slots of its own, so shift-click moves nothing. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.ROOM_FAN.get());
    }
}
