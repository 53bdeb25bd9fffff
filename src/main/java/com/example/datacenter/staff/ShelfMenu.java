/*
 * Base for menus that show a block's item handler as a grid with the player inventory below it.
 * The constructor adds the stock slots first, at indices 0 to blockSlots minus one, and then the
 * player slots, and quickMoveStack depends on that order to tell the two groups apart. stillValid
 * compares the block at the position with the block given by the supplier. Subclasses pick the
 * handler, grid size, columns and player inventory top, and their client constructors use
 * resolveBlockEntity.
 */
package com.example.datacenter.staff;

import com.example.datacenter.util.PlayerInventorySlots;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/** A grid of the block's stock (rows of {@code columns}) above the player inventory; shift-click moves between the two. */
public abstract class ShelfMenu<E extends BlockEntity> extends AbstractContainerMenu {
    private final E blockEntity;
    private final Supplier<? extends Block> block;
    private final ContainerLevelAccess access;
    private final int blockSlots;

    protected ShelfMenu(MenuType<?> type, int containerId, Inventory playerInventory, E blockEntity, IItemHandler stock,
                        int blockSlots, int columns, int playerInvTop, Supplier<? extends Block> block) {
        super(type, containerId);
        this.blockEntity = blockEntity;
        this.block = block;
        this.blockSlots = blockSlots;
        // A block entity with no level gets a NULL access, so stillValid has no position to check
        // against.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        for (int i = 0; i < blockSlots; i++) {
            // Slots fill row by row and are 18 pixels apart; for example with 9 columns, slot 10
            // lands at x 26, y 36.
            addSlot(new SlotItemHandler(stock, i, 8 + (i % columns) * 18, 18 + (i / columns) * 18));
        }
        PlayerInventorySlots.add(this::addSlot, playerInventory, 8, playerInvTop);
    }

    /** The client copy's block entity, at the position the server wrote into the open packet. */
    protected static <E extends BlockEntity> E resolveBlockEntity(Inventory playerInventory, RegistryFriendlyByteBuf buf, Class<E> type) {
        BlockPos pos = buf.readBlockPos();
        // The block entity is found in the player's own level, so it has to be loaded on the
        // client when the menu opens.
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (type.isInstance(be)) return type.cast(be);
        throw new IllegalStateException("No " + type.getSimpleName() + " found at " + pos);
    }

    public E getBlockEntity() {
        return blockEntity;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();
        // Stock slots go to the player slots added after them, filled from the end of that range;
        // player slots go into the stock from its first slot.
        if (index < blockSlots) {
            if (!moveItemStackTo(original, blockSlots, blockSlots + 36, true)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(original, 0, blockSlots, false)) {
            return ItemStack.EMPTY;
        }
        // An emptied source slot is set to EMPTY rather than keeping a zero-count stack.
        if (original.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // A non-empty copy of the original tells the caller that something moved.
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, block.get());
    }
}
