/*
 * A horizontally facing block that leaves all its work to HeatExchangerBlockEntity. The block sets
 * FACING toward the player on placement and creates the entity. It attaches the entity's tick only
 * on the server. When a neighbour changes, it tells the entity to look up its room again. FACING
 * is the only state the block itself keeps.
 */
package com.example.datacenter.cooling;

import com.example.datacenter.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/** Cools the hot-water loop back to water, releasing its heat into the sealed room in front. */
public class HeatExchangerBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Rebuilds the block from its properties alone, matching the single-argument constructor.
     */
    private static final MapCodec<HeatExchangerBlock> CODEC = simpleCodec(HeatExchangerBlock::new);

    public HeatExchangerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the default; getStateForPlacement replaces it when a player places the
        // block.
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
        // Uses the opposite of the player's look direction, so the front faces the player; a
        // player looking north gets a block facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HeatExchangerBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker runs only on the server and only for this block entity type; the client gets
        // null and never ticks the exchanger.
        return !level.isClientSide && type == ModBlockEntities.HEAT_EXCHANGER.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<HeatExchangerBlockEntity>) HeatExchangerBlockEntity::tick : null;
    }

    /** A wall or door changed next to the exchanger: look for its room again. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, block, fromPos, movedByPiston);
        // The pattern check skips the call when no exchanger entity stands at pos.
        if (level.getBlockEntity(pos) instanceof HeatExchangerBlockEntity be) be.invalidateRoomLookup();
    }
}
