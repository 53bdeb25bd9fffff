/*
 * A container menu that joins the downloader's single input slot, the player inventory slots and
 * the block entity's data slots. The server builds it straight from the block entity. The client
 * builds it from the block position in the open packet and finds its own copy of the entity there.
 * Shift-click moves items between slot 0 and slots 1 to 36, and only items that EnchantDownloads
 * accepts may go into the input. stillValid checks against the downloader block at that position.
 */
package com.example.datacenter.enchant;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.util.PlayerInventorySlots;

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

/**
 * Enchant Downloader GUI: the input slot left of the enchantment list, the player inventory below.
 * The block entity's data slots carry the job and its progress to the client copy.
 */
public class EnchantDownloaderMenu extends AbstractContainerMenu {
    private static final int PLAYER_INV_LEFT = 30;
    private static final int PLAYER_INV_TOP = 154;

    private final EnchantDownloaderBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public EnchantDownloaderMenu(int containerId, Inventory playerInventory, EnchantDownloaderBlockEntity blockEntity) {
        super(ModMenuTypes.ENCHANT_DOWNLOADER.get(), containerId);
        this.blockEntity = blockEntity;
        // A block entity with no level gets NULL access, so stillValid then passes without a
        // distance or block check.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        // Added first so it gets menu index 0, which getInputStack and quickMoveStack rely on; 16,
        // 20 is its place on screen.
        addSlot(new SlotItemHandler(blockEntity.getInventory(), EnchantDownloaderBlockEntity.INPUT_SLOT, 16, 20));
        PlayerInventorySlots.add(this::addSlot, playerInventory, PLAYER_INV_LEFT, PLAYER_INV_TOP);
        // Keeps the client menu's copies of the block entity's values in step with the server.
        addDataSlots(blockEntity.getDataAccess());
    }

    public EnchantDownloaderMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf.readBlockPos()));
    }

    private static EnchantDownloaderBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (be instanceof EnchantDownloaderBlockEntity downloader) return downloader;
        // Throws instead of returning null, because the menu cannot be built without the entity at
        // that position.
        throw new IllegalStateException("No EnchantDownloaderBlockEntity found at " + pos);
    }

    public EnchantDownloaderBlockEntity getBlockEntity() {
        return blockEntity;
    }

    /** The item in the input slot, as this side's copy of the menu sees it. */
    public ItemStack getInputStack() {
        return slots.get(0).getItem();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();
        // From the input slot, the stack goes to the player slots, filled from the end backward.
        if (index == 0) {
            if (!moveItemStackTo(original, 1, 37, true)) return ItemStack.EMPTY;
        } else if (!EnchantDownloads.acceptsItem(original) || !moveItemStackTo(original, 0, 1, false)) {
            return ItemStack.EMPTY;
        }
        // If the whole stack moved, the slot is cleared; otherwise setChanged records the smaller
        // stack. Returning a non-empty copy makes the shift-click loop try again until it gets
        // EMPTY.
        if (original.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.ENCHANT_DOWNLOADER.get());
    }
}
