/*
 * A block that holds the three-value lamp STATE and leaves the panel's logic to
 * AlarmPanelBlockEntity. The block declares STATE, creates the entity, attaches its tick on the
 * server only, and opens the entity's menu on right-click. STATE starts at 0, and nothing in this
 * class changes it after that.
 */
package com.example.datacenter.incident;

import com.example.datacenter.registry.ModBlockEntities;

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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/** The facility alarm panel. Its lamp: {@link #STATE} 0 all clear, 1 flashing alarm, 2 acknowledged. */
public class AlarmPanelBlock extends Block implements EntityBlock {
    /**
     * Allowed values run from 0 to 2 only; setValue with any other number fails.
     */
    public static final IntegerProperty STATE = IntegerProperty.create("state", 0, 2);

    public AlarmPanelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(STATE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STATE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AlarmPanelBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Server-only ticker for this block entity type; the client gets null.
        return !level.isClientSide && type == ModBlockEntities.ALARM_PANEL.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<AlarmPanelBlockEntity>) AlarmPanelBlockEntity::tick : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof AlarmPanelBlockEntity be) {
            // The position goes into the open packet so the client menu can find the same block
            // entity.
            sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server, so the click counts as used even if no menu opened.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
