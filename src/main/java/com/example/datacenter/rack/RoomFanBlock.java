/*
 * Block side of the room fan: a six-way facing block that creates its block entity, gives it a
 * ticker for its registered type, opens its menu when used and tells the entity to redo its room
 * lookup when a neighbour changes. The room search itself happens in the block entity; this class
 * only forwards the events to it.
 */
package com.example.datacenter.rack;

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
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/** A wall fan that can face any of the six directions; it moves heat out of the sealed room in front of it. */
public class RoomFanBlock extends DirectionalBlock implements EntityBlock {
    private static final MapCodec<RoomFanBlock> CODEC = simpleCodec(RoomFanBlock::new);

    public RoomFanBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Only the fallback facing; placement always sets FACING from the player's view.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The nearest looking direction includes up and down, so a player looking down places a
        // fan facing up toward them.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RoomFanBlockEntity(pos, state);
    }

    /** Ticks on both sides: the client side plays the fan sound. */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The method reference must first be typed as a ticker of RoomFanBlockEntity before it can
        // be cast to the caller's type; any other type gets null and no ticking.
        return type == ModBlockEntities.ROOM_FAN.get()
                ? (BlockEntityTicker<T>) (BlockEntityTicker<RoomFanBlockEntity>) RoomFanBlockEntity::tick : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Opens only on the server and only when the entity at pos is a room fan; otherwise
        // nothing opens, yet the use still counts as handled.
        if (player instanceof ServerPlayer sp && level.getBlockEntity(pos) instanceof RoomFanBlockEntity be) {
            sp.openMenu(be, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** A wall or door changed next to the fan: look for its rooms again. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, block, fromPos, movedByPiston);
        // Runs after the parent's handling, and only when a room fan entity is present.
        if (level.getBlockEntity(pos) instanceof RoomFanBlockEntity be) be.invalidateRoomLookup();
    }
}
