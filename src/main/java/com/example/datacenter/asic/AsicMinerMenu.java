/*
 * Shows an ASIC miner's state through the block entity's data slots plus the player inventory,
 * with no item slots of its own. The client constructor reads the block position from the buffer
 * and finds the live block entity there before sharing the server path. Button clicks carry an
 * algorithm ordinal that only the server applies to the block entity.
 */
package com.example.datacenter.asic;

import com.example.datacenter.mining.MiningAlgorithm;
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

/** ASIC miner GUI: status only, plus the player inventory; a button id picks a programmable board's algorithm. */
public class AsicMinerMenu extends AbstractContainerMenu {
    /** Below the status lines and the bitstream selector strip. */
    private static final int PLAYER_INV_TOP = 104;

    private final AsicMinerBlockEntity blockEntity;
    private final ContainerLevelAccess access;

    public AsicMinerMenu(int containerId, Inventory playerInventory, AsicMinerBlockEntity blockEntity) {
        super(ModMenuTypes.ASIC_MINER.get(), containerId);
        this.blockEntity = blockEntity;
        // With no level the access is NULL, and stillValid then skips the distance and block
        // check.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        PlayerInventorySlots.add(this::addSlot, playerInventory, 8, PLAYER_INV_TOP);
        addDataSlots(blockEntity.getDataAccess());
    }

    public AsicMinerMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        // Reads the position the miner block wrote when it opened the menu.
        this(containerId, playerInventory, resolveBlockEntity(playerInventory, buf.readBlockPos()));
    }

    private static AsicMinerBlockEntity resolveBlockEntity(Inventory playerInventory, BlockPos pos) {
        BlockEntity be = playerInventory.player.level().getBlockEntity(pos);
        if (be instanceof AsicMinerBlockEntity miner) return miner;
        // Fails when the client has no miner block entity at that position.
        throw new IllegalStateException("No AsicMinerBlockEntity found at " + pos);
    }

    public AsicMinerBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public int getPlayerInvTop() {
        // Exposes the top edge the player slots were placed at, so screen drawing can line up with
        // them.
        return PLAYER_INV_TOP;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /** The id is the ordinal of the algorithm to flash; the block entity ignores unsupported ones. */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Ids outside the enum's range return false: with N algorithms, id N or any negative id is
        // refused.
        if (id < 0 || id >= MiningAlgorithm.values().length) return false;
        // The client only reports the click as handled; the algorithm changes on the server, and
        // the block entity decides whether the board supports it.
        if (!player.level().isClientSide) blockEntity.setAlgorithm(MiningAlgorithm.values()[id]);
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        // It checks against the block entity's own current block, so one menu type serves every
        // miner model.
        return stillValid(access, player, blockEntity.getBlockState().getBlock());
    }
}
