/*
 * Defines a horizontally facing shop terminal whose facing is set at placement to the opposite of
 * the placer's horizontal direction, so it turns toward the player. On right-click by a
 * server-side player it opens a ShopMenu built for this position with the remote flag false. It
 * writes the same position and flag into the open packet for the client's menu.
 */
package com.example.datacenter.shop;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/** The compute shop terminal: right-click to open the catalogue, bound to this block (not the remote wallet). */
public class ShopBlock extends HorizontalDirectionalBlock {
    /**
     * simpleCodec builds the codec from the Properties constructor, and codec() returns it as
     * HorizontalDirectionalBlock requires.
     */
    private static final MapCodec<ShopBlock> CODEC = simpleCodec(ShopBlock::new);

    public ShopBlock(BlockBehaviour.Properties properties) {
        super(properties);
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
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp) {
            // The client menu reads the position, then the remote flag.
            sp.openMenu(new SimpleMenuProvider((id, inv, p) -> new ShopMenu(id, inv, pos, false), getName()),
                    buf -> {
                        buf.writeBlockPos(pos);
                        // False here matches the false passed to the server-side ShopMenu above,
                        // so both copies of the menu agree it is bound to this block.
                        buf.writeBoolean(false);
                    });
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
