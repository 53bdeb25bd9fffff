/*
 * Places the assembly workbench and creates a WorkbenchBlockEntity for it, which ticks only on the
 * server. On right-click by a server-side player it opens that entity's menu and writes the block
 * position into the open packet, so the client can find its own copy. When the block is replaced
 * by a different block, the single server stack in the entity's slot is dropped at the position
 * before the normal removal runs.
 */
package com.example.datacenter.server;

import com.example.datacenter.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The server assembly workbench: right-click to fit parts into a server. */
public class WorkbenchBlock extends Block implements EntityBlock {

    public WorkbenchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WorkbenchBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is handed out only on the server and only for the workbench type. The double
        // cast bridges the generic T to the concrete method reference, and null means nothing
        // ticks on the client.
        return !level.isClientSide && type == ModBlockEntities.WORKBENCH.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<WorkbenchBlockEntity>) WorkbenchBlockEntity::tick : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof WorkbenchBlockEntity be) {
            sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** The server (its parts travel inside it) drops with the bench. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // state.is(newState.getBlock()) is true when only the state changes but the block stays,
        // so the stack is kept then and dropped only when the bench itself goes.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof WorkbenchBlockEntity be) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), be.getServerSlot().getStackInSlot(0));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
