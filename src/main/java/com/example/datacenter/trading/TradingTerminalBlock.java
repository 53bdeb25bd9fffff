/*
 * Places the trading terminal facing the player who set it down, holds a
 * TradingTerminalBlockEntity, and opens its menu when right-clicked with an empty hand. The server
 * opens the menu and writes the block position to the open buffer, so the client can find the same
 * block entity.
 */
package com.example.datacenter.trading;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/** The block of the trading terminal: coins to and from US dollars at the day's price. Right-click opens its menu. */
public class TradingTerminalBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * The codec rebuilds the block from its properties alone, as simpleCodec does.
     */
    private static final MapCodec<TradingTerminalBlock> CODEC = simpleCodec(TradingTerminalBlock::new);

    public TradingTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state faces north; placement replaces it with the direction that faces the
        // player.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The opposite of the player's horizontal direction turns the block's front toward the
        // player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TradingTerminalBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu, and only when the block entity here is a trading
        // terminal.
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof TradingTerminalBlockEntity be) {
            sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        // The client reports success and the server consumes the click, whether or not a menu
        // opened.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
