/*
 * Places a block whose block entity is made per position, ticks that block entity only on the
 * server, and opens its menu on use. Opening the menu writes the block position into the buffer so
 * the client can find the same block entity at that position.
 */
package com.example.datacenter.ae2integration;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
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

/** A compute sink that turns the compute it receives into AE power for the attached AE2 grid. */
public class Ae2PowerInterfaceBlock extends Block implements EntityBlock {

    public Ae2PowerInterfaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Ae2PowerInterfaceBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client and any other block entity type get a null ticker, so the tick runs only
        // server-side; the double cast is needed because the generic T cannot be proved to match
        // the block entity's own type.
        return !level.isClientSide && type == Ae2IntegrationRegistry.BLOCK_ENTITY.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<Ae2PowerInterfaceBlockEntity>) Ae2PowerInterfaceBlockEntity::tick : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof Ae2PowerInterfaceBlockEntity be) {
            sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        // Both sides report success, so the client swings the arm even though only the server
        // opens the menu.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
