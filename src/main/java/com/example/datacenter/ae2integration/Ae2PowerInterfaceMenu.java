/*
 * Builds the readout menu either from a block entity directly on the server or, on the client,
 * from a block position read out of the open buffer. Both paths meet in the first constructor,
 * which adds the player's inventory slots and the block entity's data slots, so the client's copy
 * of those values follows the server's. The access object ties validity to the block at the block
 * entity's position.
 */
package com.example.datacenter.ae2integration;

import com.example.datacenter.util.PlayerInventorySlots;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/** The AE2 power interface's readout menu: synced data slots plus the player's inventory under the panel. */
public class Ae2PowerInterfaceMenu extends AbstractContainerMenu {
    /** Where the player's 27-slot block starts (the screen's inventory label sits 12 above). */
    private static final int PLAYER_INV_TOP = 52;

    private final Ae2PowerInterfaceBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public Ae2PowerInterfaceMenu(int containerId, Inventory playerInventory, Ae2PowerInterfaceBlockEntity blockEntity) {
        super(Ae2IntegrationRegistry.MENU.get(), containerId);
        this.blockEntity = blockEntity;
        // Without a level there is no position to check against, so the access falls back to NULL
        // and the distance and block check in stillValid is not applied.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        PlayerInventorySlots.add(this::addSlot, playerInventory, 8, PLAYER_INV_TOP);
        addDataSlots(blockEntity.getDataAccess());
    }

    /** Client constructor: reads the block position and finds the live block entity. */
    public Ae2PowerInterfaceMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // The buffer must hold exactly the block position the block wrote when it opened the menu,
        // read in the same order.
        this(containerId, playerInventory, resolve(playerInventory, buf.readBlockPos()));
    }

    private static Ae2PowerInterfaceBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        // Throws if the client has no interface block entity at that position, for example when
        // the block was removed before the open packet arrived.
        if (be instanceof Ae2PowerInterfaceBlockEntity iface) return iface;
        throw new IllegalStateException("No Ae2PowerInterfaceBlockEntity at " + pos);
    }

    public Ae2PowerInterfaceBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY also ends the shift-click loop, so shift-clicking a player slot moves
        // nothing.
        return ItemStack.EMPTY; // no slots of its own
    }

    @Override
    public boolean stillValid(Player player) {
        // Stays valid only while the interface block is still at the access position and the
        // player is in reach.
        return stillValid(access, player, Ae2IntegrationRegistry.BLOCK.get());
    }
}
