/*
 * Checks that a compute control rod placed next to a rack sets its insertion from the rack's last
 * compute output: full insertion with no servers, partial with one and zero with three. feed
 * pushes FE into the rack's top face and ticks once per push, so power and compute build up tick
 * by tick.
 */
package com.example.datacenter.nuclearscienceintegration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.datacenter.StarterKit;
import com.example.datacenter.TestGame;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.Capabilities;
import nuclearscience.common.tile.reactor.fission.IFissionControlRod;
import org.junit.jupiter.api.Test;

/** With NuclearScience loaded: the reactor reads the rod's insertion, which falls as delivered compute rises. */
class ComputeControlRodTest {
    private static void feed(BlockPos rack, int fePerTick, int ticks) {
        for (int i = 0; i < ticks; i++) {
            TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, rack, Direction.UP).receiveEnergy(fePerTick, false);
            TestGame.tick(1);
        }
    }

    @Test
    void insertionFollowsDeliveredCompute() {
        TestGame.boot("nuclearscience");
        BlockPos rackPos = new BlockPos(40, 100, 40);
        RackBlockEntity rack = TestGame.place(rackPos, ModBlocks.RACK_ITEM.get());
        IFissionControlRod rod = TestGame.place(rackPos.east(), NuclearScienceIntegrationRegistry.BLOCK_ITEM.get());
        // One unpowered tick lets the rod take its first reading.
        feed(rackPos, 0, 1);
        assertEquals(100, rod.getInsertion(), "no compute: fully inserted");

        rack.getInventory().insertItem(0, StarterKit.assembledStarterServer(), false);
        feed(rackPos, 1_000, 120);
        long compute = rack.getLastComputeOutput();
        // The expected insertion is round(100 × (1 − compute / 2000)). For example, 500 compute
        // per tick gives 75.
        assertEquals(Math.round(100 * (1 - compute / 2000f)), rod.getInsertion(), "one server (" + compute + "/t) withdraws it partly");

        rack.getInventory().insertItem(1, StarterKit.assembledStarterServer(), false);
        rack.getInventory().insertItem(2, StarterKit.assembledStarterServer(), false);
        // Three servers fed 5,000 FE a tick reach at least 2000 compute. There the formula would
        // go negative, and the insertion must be exactly 0.
        feed(rackPos, 5_000, 120);
        assertEquals(0, rod.getInsertion(), "2000/t or more withdraws it fully");
    }
}
