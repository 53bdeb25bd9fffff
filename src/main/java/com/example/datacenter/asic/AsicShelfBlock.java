/*
 * Makes a horizontal shelf block with a fixed number of bays, passed to every shelf block entity
 * it creates and kept by the codec. Using an accepted unit on it racks one unit on the server, an
 * empty hand takes out the unit in the highest occupied slot, and replacing the block drops
 * everything stored. Placement faces the player and records the placer as owner, and the block
 * entity ticks only on the server.
 */
package com.example.datacenter.asic;

import com.example.datacenter.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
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
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A shelf of 2 or 4 bays for air-cooled ASIC units: use a unit on it to rack it, use it with an
 * empty hand to take the last unit out.
 */
public class AsicShelfBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * The bay count is fixed per block and sizes the block entity made by newBlockEntity.
     */
    private final int bays;

    public AsicShelfBlock(BlockBehaviour.Properties properties, int bays) {
        super(properties);
        this.bays = bays;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    public int getBays() {
        return bays;
    }

    @Override
    protected MapCodec<AsicShelfBlock> codec() {
        // The codec keeps this block's bay count, so a codec-built shelf has the same number of
        // bays.
        return simpleCodec(p -> new AsicShelfBlock(p, bays));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AsicShelfBlockEntity(pos, state, bays);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server only; any other block entity type gets no ticker.
        return !level.isClientSide && type == ModBlockEntities.ASIC_SHELF.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<AsicShelfBlockEntity>) AsicShelfBlockEntity::tick : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (level.getBlockEntity(pos) instanceof AsicShelfBlockEntity be) {
            be.getOwner().setFrom(placer);
            be.setChanged();
        }
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Not a shelf or not an accepted item: an empty hand falls through to useWithoutItem,
        // while any other item does nothing and stops there.
        if (!(level.getBlockEntity(pos) instanceof AsicShelfBlockEntity be) || !be.accepts(stack)) {
            // Only an empty hand goes on to take a unit out.
            return stack.isEmpty() ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
                    : ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            // The stack is copied and cut to one unit, so each use racks at most one unit and the
            // held stack is left alone until the insert is known to have worked.
            ItemStack one = stack.copy();
            one.setCount(1);
            // The held stack shrinks only when the whole single unit went in; a full shelf gives a
            // non-empty remainder and the held stack keeps its count.
            if (ItemHandlerHelper.insertItemStacked(be.getInventory(), one, false).isEmpty()) stack.shrink(1);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof AsicShelfBlockEntity be)) return InteractionResult.PASS;
        ItemStackHandler inv = be.getInventory();
        // The slots are scanned from the last down, so the most recently filled bay empties first:
        // with slots 0 and 1 full on a four-bay shelf, slot 1 is taken.
        for (int i = inv.getSlots() - 1; i >= 0; i--) {
            if (inv.getStackInSlot(i).isEmpty()) continue;
            // Only the server moves the unit; if the player's inventory has no room,
            // placeItemBackInInventory drops it in the world.
            if (!level.isClientSide) player.getInventory().placeItemBackInInventory(inv.extractItem(i, 1, false));
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        // An empty shelf passes, so the use is not consumed.
        return InteractionResult.PASS;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents drop only when the shelf is replaced by a different block, not when just its
        // state changes; they drop before super removes the block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof AsicShelfBlockEntity be) {
            for (int i = 0; i < be.getInventory().getSlots(); i++) {
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), be.getInventory().getStackInSlot(i));
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
