/*
 * Shared block logic for cabinets whose block entity is a menu provider, an owned machine and a
 * bay cabinet at once; each subclass supplies the entity class, the type holder, the ticker and a
 * way to reach the fan bay. Placement turns the front toward the placer and records the placer as
 * owner on the block entity. Using the block opens the entity's menu on the server. When a
 * different block replaces it, every slot of both inventories is dropped and then removed() runs,
 * which subclasses may extend.
 */
package com.example.datacenter.rack;

import com.example.datacenter.incident.Incidents;
import com.example.datacenter.util.LitBlocks;
import com.example.datacenter.wallet.OwnedMachine;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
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
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * A cabinet of bays and a fan bay (server rack, mining rig, hosting rack): faces the player who placed it, who owns it;
 * lit while it runs, ticks on both sides (the client side plays the machine sounds), opens its menu, and when broken
 * drops its bays and fans and forgets its open incidents.
 */
public abstract class CabinetBlock<E extends BlockEntity & MenuProvider & OwnedMachine & BladeCabinet>
        extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Needed for the runtime check in blockEntityAt, since the generic E is erased and cannot be
     * tested with instanceof.
     */
    private final Class<E> blockEntityClass;
    /**
     * A supplier rather than the type itself, because the type only exists once registration has
     * run; get() is called at use time.
     */
    private final Supplier<BlockEntityType<E>> type;
    private final BlockEntityTicker<E> ticker;
    /**
     * Reaches the second handler that onRemove empties alongside the main inventory.
     */
    private final Function<E, ? extends IItemHandler> fanBay;

    protected CabinetBlock(BlockBehaviour.Properties properties, Class<E> blockEntityClass, Supplier<BlockEntityType<E>> type,
                           BlockEntityTicker<E> ticker, Function<E, ? extends IItemHandler> fanBay) {
        super(properties);
        this.blockEntityClass = blockEntityClass;
        this.type = type;
        this.ticker = ticker;
        this.fanBay = fanBay;
        // Facing is overwritten on placement; LIT starts false so a new cabinet shows as idle.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LitBlocks.LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LitBlocks.LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The horizontal direction is where the player looks, so its opposite turns the front
        // toward them: a player looking north places a cabinet facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return type.get().create(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only this cabinet's own type gets the ticker; any other type gets null and does not
        // tick. The unchecked cast holds because the types were just compared equal.
        return type == this.type.get() ? (BlockEntityTicker<T>) ticker : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        E be = blockEntityAt(level, pos);
        if (be != null) {
            // placer is nullable here and is handed to setFrom as is; setChanged marks the entity
            // so the owner is saved.
            be.getOwner().setFrom(placer);
            be.setChanged();
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu; the written position lets the client-side menu find the
        // same block entity.
        if (player instanceof ServerPlayer sp) {
            E be = blockEntityAt(level, pos);
            if (be != null) sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // True when only properties change, such as LIT or FACING on the same block; skipping then
        // keeps a lit toggle from dumping the cabinet's contents.
        if (!state.is(newState.getBlock())) {
            E be = blockEntityAt(level, pos);
            if (be != null) {
                for (IItemHandler h : new IItemHandler[] {be.getInventory(), fanBay.apply(be)}) {
                    for (int i = 0; i < h.getSlots(); i++) Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), h.getStackInSlot(i));
                }
            }
            // Runs even without a block entity; the flag tells overrides whether one was found.
            removed(level, pos, be != null);
        }
        // The block entity was read above before this call, because the parent removes it once the
        // block has changed.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /** The block has gone (another block took its place); {@code hadBlockEntity}: its block entity was still there. */
    protected void removed(Level level, BlockPos pos, boolean hadBlockEntity) {
        // Client levels are skipped, and so is a removal where no matching block entity was found.
        if (hadBlockEntity && level instanceof ServerLevel sl) Incidents.forget(sl, pos);
    }

    private E blockEntityAt(Level level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        // Returns null both when nothing is there and when the entity is of another class.
        return blockEntityClass.isInstance(be) ? blockEntityClass.cast(be) : null;
    }
}
