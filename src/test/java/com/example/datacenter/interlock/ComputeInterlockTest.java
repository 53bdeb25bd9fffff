/*
 * Checks that the compute interlock emits redstone scaled to the compute its neighbouring rack
 * delivers. The test builds a rack with RackTest's helper, places the interlock directly east of
 * it, and reads the signal unpowered, fed and after the rack is broken.
 */
package com.example.datacenter.interlock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.rack.RackTest;
import com.example.datacenter.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class ComputeInterlockTest {
    /**
     * Asserts that the block is a signal source, then reads its strength toward UP.
     */
    static int signal(BlockPos pos) {
        BlockState state = TestGame.level().getBlockState(pos);
        assertTrue(state.isSignalSource());
        return state.getSignal(TestGame.level(), pos, Direction.UP);
    }

    @Test
    void interlockEmitsRedstoneByDeliveredCompute() {
        TestGame.boot();
        BlockPos rackPos = new BlockPos(60, 80, -60);
        RackBlockEntity rack = RackTest.rack(rackPos, 1, 0);
        BlockPos lock = rackPos.east();
        TestGame.place(lock, ModBlocks.COMPUTE_INTERLOCK_ITEM.get());
        TestGame.tick(10);
        assertEquals(0, signal(lock), "an unpowered rack delivers nothing");

        RackTest.feed(rackPos, 80_000);
        TestGame.tick(110); // the network is re-read every 100 ticks
        long compute = rack.getLastComputeOutput();
        assertTrue(compute > 0 && compute < 2000, "one server covers part of the 2000 units: " + compute);
        // The signal is 15 × compute / 2000, rounded: compute 700 gives 5.25, which reads as 5.
        assertEquals(Math.round(15F * compute / 2000F), signal(lock));
        // A positive compute can still round to zero (60 gives 0.45), so this checks the reading
        // itself is nonzero.
        assertTrue(signal(lock) > 0);

        TestGame.player().gameMode.destroyBlock(rackPos); // the player breaks the rack
        TestGame.tick(10);
        assertEquals(0, signal(lock), "rack gone, signal gone");
    }
}
