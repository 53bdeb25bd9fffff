/*
 * Serves as the trading terminal's block entity and menu provider, giving each player who opens it
 * a TradingTerminalMenu bound to this entity. FEE is read by that menu, which scales the sell
 * price and the buy budget by one minus FEE.
 */
package com.example.datacenter.trading;

import com.example.datacenter.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity of the trading terminal: opens the trading menu. Trades go through the player's
 * {@link com.example.datacenter.wallet.Wallet}.
 */
public class TradingTerminalBlockEntity extends BlockEntity implements MenuProvider {

    /** Exchange fee applied to each trade. */
    public static final double FEE = 0.005;

    public TradingTerminalBlockEntity(BlockPos pos, BlockState state) {
        // The block entity type is fetched from the registry holder each time a terminal is
        // constructed.
        super(ModBlockEntities.TRADING_TERMINAL.get(), pos, state);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.trading_terminal");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // Passing this entity lets the menu build its level access from the entity's level and
        // position, which stillValid then checks against the player.
        return new TradingTerminalMenu(containerId, playerInventory, this);
    }
}
