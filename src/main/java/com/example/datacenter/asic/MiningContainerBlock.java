/*
 * Makes the mining container's controller block: it faces the player when placed and holds the
 * same FORMED, CORNER and POS properties as the container shell around it, starting unformed. Its
 * block entity ticks only on the server and records the placer as owner. A neighbour change marks
 * the structure for re-measuring, use opens the controller's menu with its position, and replacing
 * the block drops the stored rack contents.
 */
package com.example.datacenter.asic;

import com.example.datacenter.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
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
import net.minecraft.world.phys.BlockHitResult;

/**
 * The controller of a mining container: faces out of the container's front and carries the same
 * formed look as the shell around it.
 */
public class MiningContainerBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * The constructor takes only properties, so a single shared codec is enough.
     */
    private static final MapCodec<MiningContainerBlock> CODEC = simpleCodec(MiningContainerBlock::new);

    public MiningContainerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every property added to the state definition needs a default here; the shape values
        // start as placeholders while FORMED is false.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                .setValue(ContainerPart.FORMED, false)
                .setValue(ContainerPart.CORNER, ContainerPart.Corner.DOWN_POS)
                .setValue(ContainerPart.POS, ContainerPart.Along.FRONT));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ContainerPart.FORMED, ContainerPart.CORNER, ContainerPart.POS);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MiningContainerBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server only; any other block entity type gets no ticker.
        return !level.isClientSide && type == ModBlockEntities.MINING_CONTAINER.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<MiningContainerBlockEntity>) MiningContainerBlockEntity::tick : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (level.getBlockEntity(pos) instanceof MiningContainerBlockEntity be) {
            // The placer is nullable and is passed on as it is; setChanged makes sure the owner is
            // saved.
            be.getOwner().setFrom(placer);
            be.setChanged();
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof MiningContainerBlockEntity be) {
            // Only a server player opens the menu; the position is what the menu's client
            // constructor reads back.
            sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** A wall next to the controller changed: re-measure the structure on the next tick. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos from, boolean moved) {
        // Any neighbour update triggers this, not only a change of a wall, and super is not
        // called.
        if (level.getBlockEntity(pos) instanceof MiningContainerBlockEntity be) be.invalidateStructure();
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents drop only when the controller is replaced by another block, and before super
        // removes the block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof MiningContainerBlockEntity be) {
            for (int i = 0; i < be.getInventory().getSlots(); i++) {
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), be.getInventory().getStackInSlot(i));
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
