/*
 * A horizontally facing terminal block whose state holds FACING and a certification TIER from 0 to
 * 4, defaulting to north and 0. On placement it turns to face the player. The server ticks its
 * CertificationTerminalBlockEntity. A right-click on the server opens that entity's menu, with the
 * block position written into the opening data. Any neighbour update calls the entity's
 * invalidate.
 */
package com.example.datacenter.certification;

import com.example.datacenter.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/** Audits the sealed room in front of it; TIER shows the certification reached (0 none, 1-4 = tier I-IV). */
public class CertificationTerminalBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Any value outside 0..4 makes BlockState.setValue throw, so the entity may only set tiers in
     * this range.
     */
    public static final IntegerProperty TIER = IntegerProperty.create("tier", 0, 4);
    /**
     * simpleCodec builds the codec from the Properties-only constructor, so that constructor
     * signature must stay.
     */
    private static final MapCodec<CertificationTerminalBlock> CODEC = simpleCodec(CertificationTerminalBlock::new);

    public CertificationTerminalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // By this point the super constructor has built stateDefinition from
        // createBlockStateDefinition, so FACING and TIER can already be set here.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TIER, 0));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the setValue calls in the constructor and
        // placement would throw.
        builder.add(FACING, TIER);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // This is the opposite of the direction the player looks, so the front faces the placer.
        // TIER keeps the default 0.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CertificationTerminalBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is server-only and limited to the CERTIFICATION_TERMINAL type, which makes
        // the unchecked cast sound.
        return !level.isClientSide && type == ModBlockEntities.CERTIFICATION_TERMINAL.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<CertificationTerminalBlockEntity>) CertificationTerminalBlockEntity::tick : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu opens only on the server for a real ServerPlayer. The position written to the
        // buffer travels with the open request to the client side.
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof CertificationTerminalBlockEntity be) {
            sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        // This reports success on both sides even when no entity was found, so the click is always
        // consumed.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** The room around it may have changed: audit again. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, block, fromPos, movedByPiston);
        // Every neighbour update triggers this, whatever the change was.
        if (level.getBlockEntity(pos) instanceof CertificationTerminalBlockEntity be) be.invalidate();
    }
}
