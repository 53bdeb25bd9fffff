/*
 * Base for simulation node menus. The constructor adds one slot per output buffer slot in a
 * three-wide grid, then the player inventory slots, then the entity's data slots. Shift-click
 * moves only from output slots into the player inventory. Validity is checked against the block at
 * the entity's position. resolveBlockEntity lets client-side subclasses find the entity from the
 * position written when the menu was opened.
 */
package com.example.datacenter.sim;

import com.example.datacenter.util.PlayerInventorySlots;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * A simulation node's GUI: its 3x3 output buffer (take-only) above the player inventory. The block entity's
 * own data slots carry its progress to the client copy, which the screen's bar reads.
 */
public abstract class SimMenu<E extends BlockEntity> extends AbstractContainerMenu {
    private static final int PLAYER_INV_TOP = 120;

    private final E blockEntity;
    private final Supplier<? extends Block> block;
    private final ContainerLevelAccess access;
    private final int output;

    protected SimMenu(MenuType<?> type, int containerId, Inventory playerInventory, E blockEntity,
                      IItemHandler outputBuffer, ContainerData data, Supplier<? extends Block> block) {
        super(type, containerId);
        this.blockEntity = blockEntity;
        this.block = block;
        // Without a level, ContainerLevelAccess.NULL leaves stillValid no position to check.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        this.output = outputBuffer.getSlots();
        for (int i = 0; i < output; i++) {
            // Slot i sits at column i % 3 and row i / 3, 18 pixels apart from (62, 17); slot 4
            // lands at (80, 35).
            addSlot(new SlotItemHandler(outputBuffer, i, 62 + (i % 3) * 18, 17 + (i / 3) * 18));
        }
        PlayerInventorySlots.add(this::addSlot, playerInventory, 8, PLAYER_INV_TOP);
        addDataSlots(data);
    }

    /** The client copy's block entity, at the position the server wrote into the open packet. */
    protected static <E extends BlockEntity> E resolveBlockEntity(Inventory playerInventory, RegistryFriendlyByteBuf buf, Class<E> type) {
        // Must read in the same order the opening code wrote; here that is only the position.
        BlockPos pos = buf.readBlockPos();
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (type.isInstance(be)) return type.cast(be);
        throw new IllegalStateException("No " + type.getSimpleName() + " found at " + pos);
    }

    public E getBlockEntity() {
        return blockEntity;
    }

    /** Output to the player only; nothing goes into the output buffer. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (index >= output || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();
        // The range output to output + 36 covers the player slots added after the buffer, filled
        // from the end backwards; if nothing moves, EMPTY is returned and the slot is untouched.
        if (!moveItemStackTo(original, output, output + 36, true)) return ItemStack.EMPTY;
        // An emptied original is set to EMPTY explicitly, while a partial move only marks the slot
        // changed; the pre-move copy is returned.
        if (original.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, block.get());
    }
}
