/*
 * Makes a pipe-shaped cable block of one tier whose six side properties show whether each
 * neighbour connects. Every side is worked out at placement, and a side is rechecked when that
 * neighbour changes. Placing a cable or replacing it with another block invalidates the level's
 * whole ComputeNetwork, so the network's shape is rebuilt.
 */
package com.example.datacenter.cable;

import com.example.datacenter.rack.RackBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * A compute cable piece. Each side connects to another cable, a switch, a rack or a compute sink;
 * {@link ComputeNetwork} walks the connections and caps a run at its slowest tier.
 */
public class CableBlock extends PipeBlock {
    private final CableTier tier;
    private final MapCodec<CableBlock> codec;

    public CableBlock(BlockBehaviour.Properties properties, CableTier tier) {
        // PipeBlock takes the half-width of the core: 0.1875 is 3/16, so the core runs from 5/16
        // to 11/16 of the block.
        super(0.1875F, properties);
        this.tier = tier;
        // A codec per instance keeps this block's tier in codec-built copies.
        this.codec = simpleCodec(p -> new CableBlock(p, tier));
        BlockState state = stateDefinition.any();
        // Every side starts unconnected; placement fills in the real values.
        for (Direction d : Direction.values()) state = state.setValue(PROPERTY_BY_DIRECTION.get(d), false);
        registerDefaultState(state);
    }

    public CableTier getTier() {
        return tier;
    }

    @Override
    protected MapCodec<? extends PipeBlock> codec() {
        return codec;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState();
        BlockPos pos = context.getClickedPos();
        for (Direction d : Direction.values()) {
            // Each of the six sides checks the block next to it.
            state = state.setValue(PROPERTY_BY_DIRECTION.get(d), connectsTo(context.getLevel(), pos.relative(d)));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the side facing the changed neighbour is rechecked; the other five keep their
        // values.
        return state.setValue(PROPERTY_BY_DIRECTION.get(direction), connectsTo(level, neighborPos));
    }

    /** Any change of a cable (placed, broken, connections changed) changes the network's shape. */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        ComputeNetwork.invalidate(level);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Replacing the cable with another block invalidates the network; a change that keeps the
        // same block does not, though onPlace still does.
        if (!state.is(newState.getBlock())) ComputeNetwork.invalidate(level);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    private static boolean connectsTo(BlockGetter level, BlockPos pos) {
        Block block = level.getBlockState(pos).getBlock();
        // Any cable connects regardless of tier, as does a switch; other blocks connect only
        // through their block entity.
        if (block instanceof CableBlock || block instanceof SwitchBlock) return true;
        BlockEntity be = level.getBlockEntity(pos);
        return be instanceof RackBlockEntity || be instanceof ComputeSink;
    }
}
