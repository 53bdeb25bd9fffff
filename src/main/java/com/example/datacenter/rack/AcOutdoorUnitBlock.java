/*
 * Horizontal-facing block with an AcOutdoorUnitBlockEntity that is ticked only on the server.
 * Placement points FACING back toward the placer, so the side facing the player is its front. The
 * codec and the state definition both rest on that single FACING property, and the ticker check
 * limits ticking to the AC outdoor unit type.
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

/** Outdoor half of the split air conditioner: pumps heat from the room of the indoor unit it is piped to into the room in front of it. */
public class AcOutdoorUnitBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Built from the properties constructor. codec() returns it, as HorizontalDirectionalBlock
     * expects.
     */
    private static final MapCodec<AcOutdoorUnitBlock> CODEC = simpleCodec(AcOutdoorUnitBlock::new);

    public AcOutdoorUnitBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is just the default, because placement overrides it.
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
        // This is the opposite of the player's look: a player facing east places it facing west,
        // toward themselves.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed unit gets its own block entity, which carries the unit's state.
        return new AcOutdoorUnitBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is handed out only server-side and only for the outdoor unit's type, so
        // client levels get null.
        return !level.isClientSide && type == ModBlockEntities.AC_OUTDOOR_UNIT.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<AcOutdoorUnitBlockEntity>) AcOutdoorUnitBlockEntity::tick : null;
    }
}
