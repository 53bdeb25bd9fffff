/*
 * Makes one horizontal ASIC machine block per AsicSpec; that spec is handed to every block entity
 * it creates and is kept by the codec. Placement turns the front toward the player and sets WALLED
 * from the two side neighbours, then records the placer as owner. Use opens the block entity's
 * menu with the position in the buffer, and replacing the block with a different one clears the
 * incidents kept for that position on the server.
 */
package com.example.datacenter.asic;

import com.example.datacenter.incident.Incidents;
import com.example.datacenter.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * One ASIC miner model. {@link #WALLED} hides the side panels when both sides are closed in,
 * so a row of units reads as one bank of machines.
 */
public class AsicMinerBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * In this class WALLED is set only when the block is placed, so it is not recomputed here when
     * a side neighbour later changes.
     */
    public static final BooleanProperty WALLED = BooleanProperty.create("walled");

    private final AsicSpec spec;

    public AsicMinerBlock(BlockBehaviour.Properties properties, AsicSpec spec) {
        super(properties);
        this.spec = spec;
        // The default state faces north and is not walled; real placements overwrite both.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(WALLED, false));
    }

    public AsicSpec getSpec() {
        return spec;
    }

    @Override
    protected MapCodec<AsicMinerBlock> codec() {
        // The codec closes over this block's spec, so a block the codec builds carries the same
        // model.
        return simpleCodec(p -> new AsicMinerBlock(p, spec));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, WALLED);
    }

    /** True when neither side of the unit (left and right of its front) is open air. */
    public static boolean isWalledIn(Level level, BlockPos pos, Direction facing) {
        // The sides are taken relative to facing: for a unit facing north, clockwise is east and
        // counter-clockwise is west, and both must be non-air; any non-air block counts, whatever
        // its shape.
        return !level.getBlockState(pos.relative(facing.getClockWise())).isAir()
                && !level.getBlockState(pos.relative(facing.getCounterClockWise())).isAir();
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The horizontal direction is where the player looks, so its opposite turns the front
        // toward them: a player looking north places a unit facing south.
        Direction facing = context.getHorizontalDirection().getOpposite();
        return defaultBlockState().setValue(FACING, facing)
                .setValue(WALLED, isWalledIn(context.getLevel(), context.getClickedPos(), facing));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AsicMinerBlockEntity(pos, state, spec);
    }

    /** Ticks on both sides: the client side plays the machine sounds. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Unlike the other machine blocks there is no client check here, so the same tick runs on
        // both sides and the client tick can play sounds.
        return type == ModBlockEntities.ASIC_MINER.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<AsicMinerBlockEntity>) AsicMinerBlockEntity::tick : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (level.getBlockEntity(pos) instanceof AsicMinerBlockEntity be) {
            // The placer is nullable and is passed on as it is; setChanged marks the block entity
            // so the new owner is saved.
            be.getOwner().setFrom(placer);
            be.setChanged();
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof AsicMinerBlockEntity be) {
            // Only a server player opens the menu; the position written here is what the menu's
            // client constructor reads back.
            sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs only when the block is really replaced by another block, so a state change such as
        // a WALLED flip keeps the incident records, and only on the server.
        if (!state.is(newState.getBlock()) && level instanceof ServerLevel sl) Incidents.forget(sl, pos);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
