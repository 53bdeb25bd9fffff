package com.example.datacenter.radiationsim;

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

/**
 * Radiation Sim GUI: the 3x3 output buffer (take-only) above the player inventory. The block entity's
 * own data slots carry its progress to the client copy, which the screen's bar reads.
 */
public class RadiationSimMenu extends AbstractContainerMenu {
    private static final int OUTPUT = RadiationSimBlockEntity.OUTPUT_SLOTS;
    private static final int PLAYER_INV_TOP = 120;

    private final RadiationSimBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public RadiationSimMenu(int containerId, Inventory playerInventory, RadiationSimBlockEntity blockEntity) {
        super(ModMenuTypes.RADIATION_SIM.get(), containerId);
        this.blockEntity = blockEntity;
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        for (int i = 0; i < OUTPUT; i++) {
            addSlot(new SlotItemHandler(blockEntity.getInventory(), i, 62 + (i % 3) * 18, 17 + (i / 3) * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, PLAYER_INV_TOP + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(playerInventory, col, 8 + col * 18, PLAYER_INV_TOP + 58));
        addDataSlots(blockEntity.getDataAccess());
    }

    public RadiationSimMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf.readBlockPos()));
    }

    private static RadiationSimBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (be instanceof RadiationSimBlockEntity sim) return sim;
        throw new IllegalStateException("No RadiationSimBlockEntity found at " + pos);
    }

    public RadiationSimBlockEntity getBlockEntity() {
        return blockEntity;
    }

    /** Output to the player only; nothing goes into the output buffer. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (index >= OUTPUT || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();
        if (!moveItemStackTo(original, OUTPUT, OUTPUT + 36, true)) return ItemStack.EMPTY;
        if (original.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.RADIATION_SIM.get());
    }
}
