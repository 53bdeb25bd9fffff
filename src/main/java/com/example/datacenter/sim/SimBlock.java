/*
 * Base for simulation node blocks, set up with the block entity class, its registered type, a
 * server ticker and a function exposing the entity's item handler. The entity is created from the
 * type supplier, and the ticker is returned only on the server for that same type. Right-click
 * opens the entity as a menu with its position in the open packet. Removal to a different block
 * drops every slot of the exposed inventory. The state carries a LIT property that starts false.
 */
package com.example.datacenter.sim;

import com.example.datacenter.util.LitBlocks;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.IItemHandler;

/** A simulation node's block: lit while it works, ticks its block entity on the server, opens its menu, drops its inventory when broken. */
public abstract class SimBlock<E extends BlockEntity & MenuProvider> extends Block implements EntityBlock {
    /**
     * Used for the checked cast in blockEntityAt, since the generic E is erased at run time.
     */
    private final Class<E> blockEntityClass;
    private final Supplier<BlockEntityType<E>> type;
    private final BlockEntityTicker<E> serverTicker;
    private final Function<E, ? extends IItemHandler> inventory;

    protected SimBlock(BlockBehaviour.Properties properties, Class<E> blockEntityClass, Supplier<BlockEntityType<E>> type,
                       BlockEntityTicker<E> serverTicker, Function<E, ? extends IItemHandler> inventory) {
        super(properties);
        this.blockEntityClass = blockEntityClass;
        this.type = type;
        this.serverTicker = serverTicker;
        this.inventory = inventory;
        registerDefaultState(stateDefinition.any().setValue(LitBlocks.LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LitBlocks.LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return type.get().create(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The unchecked cast holds because the ticker is returned only when the requested type is
        // this block's own type, whose entities are E.
        return !level.isClientSide && type == this.type.get() ? (BlockEntityTicker<T>) serverTicker : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp) {
            E be = blockEntityAt(level, pos);
            if (be != null) sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change that keeps the same block leaves the inventory in place; only a real
        // replacement looks up the entity to drop its items.
        E be = state.is(newState.getBlock()) ? null : blockEntityAt(level, pos);
        if (be != null) {
            IItemHandler items = inventory.apply(be);
            // Drops each slot, index 0 to getSlots() - 1, at the block's corner position.
            for (int i = 0; i < items.getSlots(); i++) {
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), items.getStackInSlot(i));
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    private E blockEntityAt(Level level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        // Returns null when no entity is there or it is of another class, which both callers treat
        // as nothing to do.
        return blockEntityClass.isInstance(be) ? blockEntityClass.cast(be) : null;
    }
}
