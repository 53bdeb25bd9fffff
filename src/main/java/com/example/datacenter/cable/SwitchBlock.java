/*
 * A network-switch block that carries a fixed SwitchTier and creates a SwitchBlockEntity for each
 * placed copy. That entity's static tick runs only on the server. Placing a switch where none
 * stood, or replacing it with a different block, calls ComputeNetwork.invalidate for the level.
 * State changes that keep the block the same do not.
 */
package com.example.datacenter.cable;

import com.example.datacenter.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A network switch: joins cable runs, its throughput capped by the tier's backplane and the power it draws. */
public class SwitchBlock extends Block implements EntityBlock {
    private final SwitchTier tier;

    public SwitchBlock(BlockBehaviour.Properties properties, SwitchTier tier) {
        super(properties);
        this.tier = tier;
    }

    public SwitchTier getTier() {
        return tier;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SwitchBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is returned only on the server and only for the SWITCH entity type. The
        // unchecked double cast holds because the type was just compared with SWITCH. Null means
        // the entity never ticks on the client.
        return !level.isClientSide && type == ModBlockEntities.SWITCH.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<SwitchBlockEntity>) SwitchBlockEntity::tick : null;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // oldState.is(this) is true when only this switch's state changed, so only a real
        // placement invalidates the network.
        if (!oldState.is(this)) ComputeNetwork.invalidate(level);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // If the new state is still this block, the switch stays and nothing is invalidated.
        // Replacement by any other block, air included, invalidates before super runs.
        if (!state.is(newState.getBlock())) ComputeNetwork.invalidate(level);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
