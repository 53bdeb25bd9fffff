/*
 * Pipe block whose six boolean side properties record whether the neighbour on that side is
 * another pipe, an indoor or outdoor AC unit, or a wall seal lying along that side's axis. All six
 * flags are worked out once on placement, then each one is kept current by updateShape when its
 * neighbour changes. Both paths use connectsTo as their single rule.
 */
package com.example.datacenter.rack;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Refrigerant line between the AC halves. Each side connects to another pipe, to a wall seal lying
 * along that side's axis, or to an indoor or outdoor unit; {@link RefrigerantNetwork} walks the connections.
 */
public class RefrigerantPipeBlock extends PipeBlock {
    private static final MapCodec<RefrigerantPipeBlock> CODEC = simpleCodec(RefrigerantPipeBlock::new);

    public RefrigerantPipeBlock(BlockBehaviour.Properties properties) {
        // PipeBlock builds its core and arm shapes from this half-width, so the core is a quarter
        // of a block across.
        super(0.125F, properties);
        BlockState state = stateDefinition.any();
        // Every side starts unconnected; placement sets the real values.
        for (Direction d : Direction.values()) state = state.setValue(PROPERTY_BY_DIRECTION.get(d), false);
        registerDefaultState(state);
    }

    @Override
    protected MapCodec<? extends PipeBlock> codec() {
        return CODEC;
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
            // The side is passed along so that a wall seal can be checked against this side's
            // axis.
            state = state.setValue(PROPERTY_BY_DIRECTION.get(d), connectsTo(context.getLevel(), pos.relative(d), d));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the side facing the changed neighbour is recomputed; the other five flags stay as
        // they were.
        return state.setValue(PROPERTY_BY_DIRECTION.get(direction), connectsTo(level, neighborPos, direction));
    }

    private static boolean connectsTo(BlockGetter level, BlockPos pos, Direction side) {
        BlockState s = level.getBlockState(pos);
        Block b = s.getBlock();
        // && binds tighter than ||, so the axis test applies only to wall seals and AXIS is read
        // only on a seal's state: a seal with X axis connects on EAST or WEST but not NORTH.
        return b instanceof RefrigerantPipeBlock || b instanceof AcIndoorUnitBlock || b instanceof AcOutdoorUnitBlock
                || b instanceof RefrigerantWallSealBlock && s.getValue(RefrigerantWallSealBlock.AXIS) == side.getAxis();
    }
}
