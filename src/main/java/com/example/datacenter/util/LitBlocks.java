package com.example.datacenter.util;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Shared lit state for powered blocks. Each powered block carries a boolean {@code lit} blockstate property.
 *
 * <p>The property and the light level live here so the blocks using them can't disagree.
 * {@link #lightLevel} gives the in-world light for a state; {@link #update} flips the blockstate when a
 * machine powers on or off.
 */
public final class LitBlocks {

    private LitBlocks() {}

    /** The boolean blockstate holding a machine's powered state. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /** Light emitted while {@link #LIT} is on. */
    public static final int LIGHT_LEVEL = 0;

    /** In-world light for a powered block: {@link #LIGHT_LEVEL} when {@code lit}, dark otherwise. */
    public static int lightLevel(BlockState state) {
        // The hasProperty check gives 0 for states without LIT, where getValue would throw.
        return state.hasProperty(LIT) && state.getValue(LIT) ? LIGHT_LEVEL : 0;
    }

    /**
     * Flip the {@link #LIT} blockstate to {@code lit} on the block {@code owner} belongs to. No-op client-side
     * or when already in the requested state, so each evaluation can call it unconditionally.
     *
     * @param owner the block entity doing the blockstate mutation
     * @param lit   whether the machine is currently powered
     */
    public static void update(BlockEntity owner, boolean lit) {
        Level level = owner.getLevel();
        // The level is null before placement. Only the server changes the block; the changed state
        // then reaches clients.
        if (level == null || level.isClientSide) return;
        BlockState state = owner.getBlockState();
        // Comparing first avoids a setBlock, with its neighbour and client updates, on every call.
        if (state.hasProperty(LIT) && state.getValue(LIT) != lit) {
            level.setBlock(owner.getBlockPos(), state.setValue(LIT, lit), Block.UPDATE_ALL);
        }
    }
}
