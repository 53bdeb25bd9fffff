/*
 * Holds the stock of a spare-parts cabinet in an eighteen-slot item handler that is saved with the
 * block and also sent whole to clients. Every stock change marks the block dirty and, on the
 * server, sends a block update, which builds its data from getUpdateTag and getUpdatePacket. Menus
 * and the technician stores both reach the same handler through getInventory.
 */
package com.example.datacenter.staff;

import com.example.datacenter.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/** The stock of a spare-parts cabinet; every change is sent to clients so the shelves show it. */
public class PartsCabinetBlockEntity extends BlockEntity implements MenuProvider {
    public static final int SLOTS = 18;

    /**
     * The one handler is shared by the cabinet menu and by anything else that takes it from
     * getInventory, so every change from any side passes through this callback.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            // The update is only sent from the server, where level is set and not client-side; a
            // block entity with no level yet just marks itself changed.
            if (level != null && !level.isClientSide) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    };

    public PartsCabinetBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PARTS_CABINET.get(), pos, state);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without the key keeps the current, empty stock instead of failing.
        if (tag.contains("inventory")) inventory.deserializeNBT(registries, tag.getCompound("inventory"));
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.parts_cabinet");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new PartsCabinetMenu(containerId, playerInventory, this);
    }

    /**
     * The update tag reuses saveAdditional, so clients get the same inventory data that is written
     * to disk.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
