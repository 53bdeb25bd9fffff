package com.example.datacenter.cable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.StarterKit;
import com.example.datacenter.TestGame;
import com.example.datacenter.interlock.ComputeInterlockBlock;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.registry.ModBlocks;
import java.time.Duration;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

/** Compute from a powered rack through cable runs and a switch to a consumer (a compute interlock). */
class ComputeNetworkTest {
    /** rack - cable - switch - cable - interlock along +x from {@code at}; returns the rack. */
    private static RackBlockEntity build(BlockPos at, ItemLike firstCable, ItemLike switchItem, ItemLike secondCable) {
        RackBlockEntity rack = TestGame.place(at, ModBlocks.RACK_ITEM.get());
        // Three starter servers produce more compute than a CAT run carries, so the cable is the
        // limit.
        for (int bay = 0; bay < 3; bay++) rack.getInventory().insertItem(bay, StarterKit.assembledStarterServer(), false);
        TestGame.place(at.east(2), switchItem);
        TestGame.place(at.east(4), ModBlocks.COMPUTE_INTERLOCK_ITEM.get());
        TestGame.place(at.east(1), firstCable);
        TestGame.place(at.east(3), secondCable);
        return rack;
    }

    /** Feeds the rack and the switch (switchFe per tick) through the mod's energy capability, then ticks. */
    private static void run(BlockPos at, int switchFe, int ticks) {
        ServerLevel level = TestGame.level();
        for (int i = 0; i < ticks; i++) {
            // The rack and the switch are fed from above every tick, so neither runs dry during
            // the run.
            level.getCapability(Capabilities.EnergyStorage.BLOCK, at, Direction.UP).receiveEnergy(5_000, false);
            level.getCapability(Capabilities.EnergyStorage.BLOCK, at.east(2), Direction.UP).receiveEnergy(switchFe, false);
            TestGame.tick(1);
        }
    }

    private static long delivered(BlockPos at) {
        BlockPos sink = at.east(4);
        // Asks the network, resolved afresh, how much reaches the interlock.
        return ComputeNetwork.resolve(TestGame.level(), sink).deliverableForDevice(sink, 1);
    }

    private static void replace(BlockPos pos, ItemLike cable) {
        TestGame.player().gameMode.destroyBlock(pos);
        TestGame.place(pos, cable);
    }

    private static int interlockPower(BlockPos at) {
        return TestGame.level().getBlockState(at.east(4)).getValue(ComputeInterlockBlock.POWER);
    }

    /** The slowest cable on the path caps the flow, then the rack's own output; a re-cabled run counts at once. */
    @Test
    void computeFlowsAtTheRateTheTiersAllow() {
        TestGame.boot();
        BlockPos at = new BlockPos(40, 100, 40);
        RackBlockEntity rack = build(at, ModBlocks.CABLE_CAT_ITEM.get(), ModBlocks.SWITCH_ITEM.get(), ModBlocks.CABLE_CAT_ITEM.get());
        // 3 FE per tick is the basic switch's full draw; 120 ticks let the rack's output settle.
        run(at, 3, 120);
        assertTrue(rack.getLastComputeOutput() > CableTier.CAT.getBandwidthPerTick(), "three servers out-compute a CAT run");
        assertEquals(CableTier.CAT.getBandwidthPerTick(), delivered(at));
        // A CAT run meets the interlock's whole demand, so it reports full power.
        assertEquals(15, interlockPower(at));

        replace(at.east(3), ModBlocks.CABLE_YSTY_ITEM.get());
        // Two ticks are enough: the changed cable counts without a long settle.
        run(at, 3, 2);
        assertEquals(CableTier.YSTY.getBandwidthPerTick(), delivered(at));
        assertEquals(1, interlockPower(at)); // 100 of the 2000 it asks for

        replace(at.east(1), ModBlocks.CABLE_LWL_ITEM.get());
        replace(at.east(3), ModBlocks.CABLE_LWL_ITEM.get());
        run(at, 3, 2);
        // With LWL on both legs the cables no longer bind, and the rack's own output is the cap.
        assertEquals(rack.getLastComputeOutput(), delivered(at));
    }

    /** An under-powered switch passes only its powered share of the backplane; a dark one passes nothing. */
    @Test
    void switchBackplaneScalesWithThePowerItDraws() {
        TestGame.boot();
        BlockPos at = new BlockPos(40, 100, 60);
        build(at, ModBlocks.CABLE_LWL_ITEM.get(), ModBlocks.SWITCH_ITEM.get(), ModBlocks.CABLE_LWL_ITEM.get());
        run(at, 1, 120); // 1 of the basic switch's 3 FE per tick
        // At a third of its power, the switch passes a third of its backplane, rounded.
        assertEquals(Math.round(SwitchTier.BASIC.getBackplaneCapacityPerTick() / 3.0), delivered(at));
        // After 101 ticks with no FE, the switch passes nothing.
        run(at, 0, 101);
        assertEquals(0, delivered(at));
        assertEquals(0, interlockPower(at));
    }

    /** A run from a device that closes into a ring of cables ends at no device: the walk stops and nothing is delivered. */
    @Test
    void aCableRingIsNoRun() {
        TestGame.boot();
        BlockPos at = new BlockPos(40, 100, 80);
        TestGame.place(at, ModBlocks.COMPUTE_INTERLOCK_ITEM.get());
        // A 2×2 square of cables that closes back on the cable next to the interlock.
        for (BlockPos cable : List.of(at.east(), at.east(2), at.east(2).north(), at.east().north())) {
            TestGame.place(cable, ModBlocks.CABLE_CAT_ITEM.get());
        }
        try {
            // A walk that never ended would hang the tick; the preemptive timeout turns that into
            // a failure.
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> TestGame.tick(1));
            assertEquals(0, TestGame.level().getBlockState(at).getValue(ComputeInterlockBlock.POWER));
        } finally {
            TestGame.player().gameMode.destroyBlock(at); // so that no other test's tick walks the ring
        }
    }
}
