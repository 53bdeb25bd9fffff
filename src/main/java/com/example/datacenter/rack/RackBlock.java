package com.example.datacenter.rack;

import com.example.datacenter.cable.ComputeNetwork;
import com.example.datacenter.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** The server rack cabinet: five blade bays and a fan bay, facing the player who placed it. A compute source. */
public class RackBlock extends CabinetBlock<RackBlockEntity> {
    private static final MapCodec<RackBlock> CODEC = simpleCodec(RackBlock::new);

    public RackBlock(BlockBehaviour.Properties properties) {
        super(properties, RackBlockEntity.class, ModBlockEntities.RACK, RackBlockEntity::tick, RackBlockEntity::getFanBay);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (!oldState.is(this)) ComputeNetwork.invalidate(level);
    }

    /** Its incidents go even without its block entity, and the compute networks are worked out again. */
    @Override
    protected void removed(Level level, BlockPos pos, boolean hadBlockEntity) {
        super.removed(level, pos, true);
        ComputeNetwork.invalidate(level);
    }
}
