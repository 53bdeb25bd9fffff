/*
 * A redstone source whose strength is the POWER block state, which its block entity sets during
 * its server tick; the block only reports that value. Placing the block or removing it calls
 * ComputeNetwork.invalidate for the level, so the cable network learns the sink was added or
 * dropped. Changes between states of this same block leave the network alone.
 */
package com.example.datacenter.interlock;

import com.example.datacenter.cable.ComputeNetwork;
import com.example.datacenter.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A compute sink on the cable network that emits a redstone signal of POWER, rising with the compute it receives. */
public class ComputeInterlockBlock extends Block implements EntityBlock {
    /**
     * Reuses the vanilla 0 to 15 power property, so it matches the redstone signal range.
     */
    public static final IntegerProperty POWER = BlockStateProperties.POWER;

    public ComputeInterlockBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts at 0, so there is no signal until the block entity sets a value.
        registerDefaultState(stateDefinition.any().setValue(POWER, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWER);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ComputeInterlockBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return !level.isClientSide && type == ModBlockEntities.COMPUTE_INTERLOCK.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<ComputeInterlockBlockEntity>) ComputeInterlockBlockEntity::tick : null;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Without this, neighbouring redstone would never ask getSignal.
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // The same weak signal goes to every side; getDirectSignal is not overridden, so the block
        // does not strongly power its neighbours.
        return state.getValue(POWER);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Skipped when the old state is already this block, as with a POWER change; otherwise
        // every change in signal strength would invalidate the network.
        if (!oldState.is(this)) ComputeNetwork.invalidate(level);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Likewise, a change to another state of the same block keeps the network; only a real
        // removal or a replacement by another block invalidates it.
        if (!state.is(newState.getBlock())) ComputeNetwork.invalidate(level);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
