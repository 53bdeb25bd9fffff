/*
 * Checks the heat exchanger, which uses FE to turn hot water into water and sends the heat into
 * the sealed room in front of it. The test first shows that nothing is exchanged without FE. It
 * then runs five powered ticks and checks both the water drained back and the room's temperature
 * rise against a worked figure. Finally it adds mains water to show that wet mode processes more
 * than the rated flow and draws the evaporated water from the makeup supply. The runHotWater
 * helper is public so other tests can heat a room the same way.
 */
package com.example.datacenter.cooling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.rack.RackTest;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** The heat exchanger: hot water and FE in, water out, the heat into the sealed room in front. */
public class HeatExchangerTest {
    /** Runs mb of hot water through the exchanger at pos (fed FE each tick): it heats the sealed room in front. */
    public static void runHotWater(BlockPos pos, int mb) {
        // The whole amount goes in at once; the loop below then powers enough ticks to process it.
        fluids(pos).fill(new FluidStack(ModFluids.HOT_WATER.get(), mb), IFluidHandler.FluidAction.EXECUTE);
        // mb / RATED_FLOW_MB + 1 ticks: with the 100 mB rating named in the test's own message,
        // 250 mB gives 2 + 1 = 3 ticks, the extra one covering the remainder that integer division
        // drops.
        for (int t = 0; t < mb / HeatExchangerBlockEntity.RATED_FLOW_MB + 1; t++) {
            // Energy is fed one tick's draw at a time, so every tick is powered.
            energy(pos).receiveEnergy(HeatExchangerBlockEntity.POWER_DRAW_PER_TICK, false);
            TestGame.tick(1);
        }
    }

    /**
     * Both capability lookups use the top side; the loop's fill and drain both go through this one
     * handler.
     */
    static IFluidHandler fluids(BlockPos pos) {
        return TestGame.level().getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP);
    }

    static IEnergyStorage energy(BlockPos pos) {
        return TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP);
    }

    @Test
    void heatExchangerTurnsHotWaterIntoWaterAndHeatsTheRoomInFront() {
        TestGame.boot();
        BlockPos pos = new BlockPos(-80, 80, -80);
        HeatExchangerBlockEntity hx = TestGame.place(pos, ModBlocks.HEAT_EXCHANGER_ITEM.get());
        // The placement decides the facing, so the room is built relative to it and not to a fixed
        // direction.
        Direction facing = TestGame.level().getBlockState(pos).getValue(HorizontalDirectionalBlock.FACING);
        BlockPos front = pos.relative(facing);
        // Seals a four-block room directly in front of the exchanger: the front block, the one
        // beyond it, and the two above them.
        RackTest.enclose(front, front.above(), front.relative(facing), front.relative(facing).above());
        TestGame.tick(1);
        // Starting temperature, taken after a tick so the room is already known to be sealed.
        float before = RackTest.roomTemp(front);

        IFluidHandler loop = fluids(pos);
        assertEquals(1000, loop.fill(new FluidStack(ModFluids.HOT_WATER.get(), 1000), IFluidHandler.FluidAction.EXECUTE));
        TestGame.tick(5);
        // A simulated drain finds nothing: the hot water stayed hot because no FE came in.
        assertTrue(loop.drain(1000, IFluidHandler.FluidAction.SIMULATE).isEmpty(), "no FE, no exchange");

        for (int t = 0; t < 5; t++) {
            energy(pos).receiveEnergy(HeatExchangerBlockEntity.POWER_DRAW_PER_TICK, false);
            TestGame.tick(1);
        }
        // Asks for more than can be there, so the amount returned is what was actually processed.
        FluidStack out = loop.drain(new FluidStack(Fluids.WATER, 5000), IFluidHandler.FluidAction.EXECUTE);
        assertEquals(5 * HeatExchangerBlockEntity.RATED_FLOW_MB, out.getAmount(), "100 mB per powered tick");
        // Five ticks at 100 mB are 500 mB; 500 × 1672 × the given factor is spread over the 4 room
        // blocks, which comes to about 86.65.
        float expected = 500 * 1672F * 0.0004145937F / 4;
        // Five percent of the expected rise is allowed either way.
        assertEquals(before + expected, RackTest.roomTemp(front), expected * 0.05F, "1672 W per mB into the 4-block room");

        // Wet mode: mains water in the basin lifts the flow above the dry rating by evaporating it.
        assertEquals(10_000, loop.fill(new FluidStack(Fluids.WATER, 10_000), IFluidHandler.FluidAction.EXECUTE));
        // One powered tick in wet mode.
        energy(pos).receiveEnergy(HeatExchangerBlockEntity.POWER_DRAW_PER_TICK, false);
        TestGame.tick(1);
        assertTrue(hx.getLastProcessedMb() > HeatExchangerBlockEntity.RATED_FLOW_MB, "wet flow " + hx.getLastProcessedMb());
        // The water evaporated matches what Evaporative charges for the flow above the dry rating.
        assertEquals(Evaporative.waterForFlowMb(TestGame.level(), hx.getLastProcessedMb() - HeatExchangerBlockEntity.RATED_FLOW_MB), hx.getLastEvaporatedMb());
        // The evaporated water is taken out of the 10,000 mB of makeup just added.
        assertEquals(10_000 - hx.getLastEvaporatedMb(), hx.getLoop().makeupAvailable());
    }
}
