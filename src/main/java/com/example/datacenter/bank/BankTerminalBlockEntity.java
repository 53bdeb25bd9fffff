package com.example.datacenter.bank;

import com.example.datacenter.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bank terminal block entity. No storage; it provides {@link BankTerminalMenu}, whose
 * {@code RegistryFriendlyByteBuf} constructor reads the position back so the client can
 * re-resolve this block entity.
 */
public class BankTerminalBlockEntity extends BlockEntity implements MenuProvider {
    public BankTerminalBlockEntity(BlockPos pos, BlockState state) {
        // Calls the registry entry's get(), so BANK_TERMINAL must be registered before any
        // terminal is placed or loaded.
        super(ModBlockEntities.BANK_TERMINAL.get(), pos, state);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.bank_terminal");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // This runs on the server. The opener must write getBlockPos() into the menu buffer for
        // the client constructor.
        return new BankTerminalMenu(containerId, playerInventory, this);
    }
}
