/*
 * Block with a CHARGE state property from 0 to 4 and a block entity that is ticked only on the
 * server. A fresh block starts at CHARGE 0. The state definition, default state and ticker follow
 * the same pattern as the other machine blocks here.
 */
package com.example.datacenter.power;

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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** Battery backup; CHARGE shows its fill in five steps (0 empty .. 4 full). */
public class UpsBlock extends Block implements EntityBlock {
    /**
     * This allows five values, 0 to 4. createBlockStateDefinition must add it before the
     * constructor can set a default on it.
     */
    public static final IntegerProperty CHARGE = IntegerProperty.create("charge", 0, 4);

    public UpsBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed UPS shows as empty.
        registerDefaultState(stateDefinition.any().setValue(CHARGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new UpsBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only on the server and only for the UPS type, so client levels
        // never tick it.
        return !level.isClientSide && type == ModBlockEntities.UPS.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<UpsBlockEntity>) UpsBlockEntity::tick : null;
    }
}
