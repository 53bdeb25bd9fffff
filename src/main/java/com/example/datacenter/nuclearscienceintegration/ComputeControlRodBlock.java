/*
 * Places a ComputeControlRodBlockEntity with each rod block and ticks it only on the server. The
 * ticker is returned only when the requested type is the integration registry's block entity type,
 * so client levels and other types get null and nothing ticks there.
 */
package com.example.datacenter.nuclearscienceintegration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A fission control rod driven by compute: the more compute it receives, the further it is withdrawn. */
public class ComputeControlRodBlock extends Block implements EntityBlock {

    public ComputeControlRodBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ComputeControlRodBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The method reference is typed to the concrete entity while the method returns the
        // generic T, hence the double cast. The type comparison before it is what makes the
        // unchecked cast match.
        return !level.isClientSide && type == NuclearScienceIntegrationRegistry.BLOCK_ENTITY.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<ComputeControlRodBlockEntity>) ComputeControlRodBlockEntity::tick : null;
    }
}
