/*
 * A block whose SalvageBenchBlockEntity holds the items and the job. The block creates that entity
 * and ticks it on the server only. On right-click it opens the entity's menu, writing the position
 * into the open packet. When the block is removed or replaced by another block, it drops every
 * slot of the inventory.
 */
package com.example.datacenter.lifecycle;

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
import net.neoforged.neoforge.items.ItemStackHandler;

/** The salvage and refurbishment bench: scrap a part for materials, or refurbish it with thermal paste. */
public class SalvageBenchBlock extends Block implements EntityBlock {

    public SalvageBenchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SalvageBenchBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server-only ticker for this block entity type; the client gets null and never ticks the
        // bench.
        return !level.isClientSide && type == ModBlockEntities.SALVAGE_BENCH.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<SalvageBenchBlockEntity>) SalvageBenchBlockEntity::tick : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof SalvageBenchBlockEntity be) {
            // The position is written so SalvageBenchMenu's client constructor can find the same
            // block entity.
            sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        // SUCCESS on the client and CONSUME on the server, even when no menu was opened.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a change to a different block drops the items. The entity is still present here
        // because super.onRemove runs afterward.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof SalvageBenchBlockEntity be) {
            ItemStackHandler inv = be.getInventory();
            // Each slot is dropped at the block's corner coordinates; an empty slot spawns
            // nothing.
            for (int i = 0; i < inv.getSlots(); i++) Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), inv.getStackInSlot(i));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
