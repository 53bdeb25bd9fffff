package com.example.datacenter.certification;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Container menu for the certification terminal GUI. Adds no inventory slots: what the screen
 * renders comes from synced data slots, and the menu stays valid while the player is near the block.
 */
public class CertificationTerminalMenu extends AbstractContainerMenu {

    private final CertificationTerminalBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    /** Server-side construction with the already-resolved block entity. */
    public CertificationTerminalMenu(int containerId, Inventory playerInventory, CertificationTerminalBlockEntity blockEntity) {
        super(ModMenuTypes.CERTIFICATION_TERMINAL.get(), containerId);
        this.blockEntity = blockEntity;
        // Without a level the access is NULL, which skips the block and distance check in
        // stillValid.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        // Both constructors register the data slots here, so the client and the server index the
        // same synced values.
        addDataSlots(blockEntity.getDataAccess());
    }

    /** Client-side construction from the buffer carrying the terminal's block position. */
    public CertificationTerminalMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        // Only the block position is read, so whoever opens the menu on the server must write
        // exactly that position into the buffer.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, data.readBlockPos()));
    }

    private static CertificationTerminalBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (be instanceof CertificationTerminalBlockEntity terminal) {
            return terminal;
        }
        // Throws when the client has no terminal loaded at the position, so the menu fails to open
        // instead of running without data.
        throw new IllegalStateException("No CertificationTerminalBlockEntity found at " + pos);
    }

    /** The terminal the menu watches - the screen renders its synced data slots. */
    public CertificationTerminalBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY; // no slots to shift between
    }

    @Override
    public boolean stillValid(Player player) {
        // Valid only while the terminal block is still at that position and the player stays close
        // enough to it.
        return stillValid(access, player, ModBlocks.CERTIFICATION_TERMINAL.get());
    }
}
