package com.example.datacenter.staff;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.SlotItemHandler;

/** Spare-parts cabinet GUI: two rows of stock above the player inventory. */
public class PartsCabinetMenu extends AbstractContainerMenu {
    private static final int BLOCK_SLOTS = 9 * 2;
    private static final int PLAYER_INV_END = BLOCK_SLOTS + 36;
    public static final int PLAYER_INV_TOP = 88;

    private final PartsCabinetBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public PartsCabinetMenu(int containerId, Inventory playerInventory, PartsCabinetBlockEntity blockEntity) {
        super(ModMenuTypes.PARTS_CABINET.get(), containerId);
        this.blockEntity = blockEntity;
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        for (int i = 0; i < BLOCK_SLOTS; i++) {
            addSlot(new SlotItemHandler(blockEntity.getInventory(), i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, PLAYER_INV_TOP + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(playerInventory, col, 8 + col * 18, PLAYER_INV_TOP + 58));
    }

    public PartsCabinetMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf.readBlockPos()));
    }

    private static PartsCabinetBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (be instanceof PartsCabinetBlockEntity found) return found;
        throw new IllegalStateException("No PartsCabinetBlockEntity found at " + pos);
    }

    public PartsCabinetBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();
        if (index < BLOCK_SLOTS) {
            if (!moveItemStackTo(original, BLOCK_SLOTS, PLAYER_INV_END, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(original, 0, BLOCK_SLOTS, false)) {
            return ItemStack.EMPTY;
        }
        if (original.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.PARTS_CABINET.get());
    }
}
