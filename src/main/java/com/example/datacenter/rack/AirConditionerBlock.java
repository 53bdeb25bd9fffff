/*
 * Horizontal-facing block with an AirConditionerBlockEntity that is ticked only on the server.
 * Placement points FACING back toward the placer, so the face the player sees is the one FACING
 * names. The codec and the state definition both rest on that single FACING property, and the
 * ticker check limits ticking to the air conditioner type.
 */
package com.example.datacenter.rack;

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

/** A through-wall air conditioner: cools the sealed room in front, dumps heat and its draw into the room behind. */
public class AirConditionerBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Built from the properties constructor. codec() returns it, as HorizontalDirectionalBlock
     * expects.
     */
    private static final MapCodec<AirConditionerBlock> CODEC = simpleCodec(AirConditionerBlock::new);

    public AirConditionerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default north, replaced by the placer-based direction whenever the block is placed by a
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
        // A player looking south places it facing north, so FACING always turns toward the one
        // placing it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed air conditioner gets its own block entity, which carries the unit's state.
        return new AirConditionerBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is given out only on the server and only for the air conditioner's type, so
        // client levels never tick it.
        return !level.isClientSide && type == ModBlockEntities.AIR_CONDITIONER.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<AirConditionerBlockEntity>) AirConditionerBlockEntity::tick : null;
    }
}
