/*
 * Horizontal-facing block whose block entity is ticked only on the server. On placement, FACING
 * points back toward the placer, and setPlacedBy stores the placer as the block entity's owner and
 * marks it for saving. The codec, the state definition and the placement rule all centre on the
 * single FACING property.
 */
package com.example.datacenter.power;

import com.example.datacenter.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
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

import org.jetbrains.annotations.Nullable;

/** Meters green generation around it; FACING is the side it pushes the metered energy out of. */
public class GreenMeterBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Built from the properties constructor, as the codec() override requires for
     * HorizontalDirectionalBlock.
     */
    private static final MapCodec<GreenMeterBlock> CODEC = simpleCodec(GreenMeterBlock::new);

    public GreenMeterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the default. Real placements get their direction from
        // getStateForPlacement.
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
        // This uses the opposite of the player's look, so a player facing north places a meter
        // facing south, toward themselves.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GreenMeterBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is returned only on the server and only for the green meter type; otherwise
        // null, so no ticking.
        return !level.isClientSide && type == ModBlockEntities.GREEN_METER.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<GreenMeterBlockEntity>) GreenMeterBlockEntity::tick : null;
    }

    /** The placer's wallet receives the subsidy. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The instanceof check skips the call when no matching block entity exists. A null placer
        // is passed on to setFrom as is.
        if (level.getBlockEntity(pos) instanceof GreenMeterBlockEntity be) {
            be.getOwner().setFrom(placer);
            // Marks the entity changed so the new owner is saved with the chunk.
            be.setChanged();
        }
    }
}
