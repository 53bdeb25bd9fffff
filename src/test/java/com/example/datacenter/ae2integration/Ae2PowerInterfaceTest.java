/*
 * Boots with AE2 loaded and places a powered rack holding one assembled server next to an AE2
 * power interface. It checks that each tick's compute output shows up in the interface's grid as
 * stored AE at one per thousand. It then opens the interface screen and reads the link state and
 * injection rate from the rendered text.
 */
package com.example.datacenter.ae2integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;

import appeng.api.networking.energy.IEnergyService;
import com.example.datacenter.StarterKit;
import com.example.datacenter.TestGame;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

/** With AE2 loaded: compute delivered to the power interface goes into its AE grid, 1 AE per 1000 compute. */
class Ae2PowerInterfaceTest {
    @Test
    void deliveredComputeIsInjectedAsAePower() {
        TestGame.boot("ae2");
        // The interface sits directly east of the rack, so the two blocks touch.
        BlockPos rackPos = new BlockPos(40, 100, 40), at = rackPos.east();
        RackBlockEntity rack = TestGame.place(rackPos, ModBlocks.RACK_ITEM.get());
        rack.getInventory().insertItem(0, StarterKit.assembledStarterServer(), false);
        Ae2PowerInterfaceBlockEntity be = TestGame.place(at, Ae2IntegrationRegistry.BLOCK_ITEM.get());
        IEnergyService grid = be.getMainNode().getGrid().getService(IEnergyService.class);
        // Runs 121 ticks, feeding 1,000 FE before each one, and compares only the last tick.
        // Stored power is read just before that tick, so the difference is what it injected. For
        // example, an output of 5,000 compute should add 5.0 AE.
        for (int i = 0; i < 121; i++) {
            TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, rackPos, Direction.UP).receiveEnergy(1_000, false);
            double stored = grid.getStoredPower();
            TestGame.tick(1);
            if (i == 120) assertEquals(rack.getLastComputeOutput() / 1000.0, grid.getStoredPower() - stored, 1e-9);
        }
        assertTrue(rack.getLastComputeOutput() > 0);

        // An empty-hand right-click opens the interface's screen, and one tick passes before it is
        // rendered.
        TestGame.use(at, ItemStack.EMPTY);
        TestGame.tick(1);
        List<String> screen = TestGame.screenText();
        assertTrue(screen.contains("AE grid: connected"), screen.toString());
        // Locale.ROOT keeps the decimal point independent of the machine's locale, and two
        // decimals match the screen's format.
        assertTrue(screen.contains(String.format(Locale.ROOT, "AE injected: %.2f/t", rack.getLastComputeOutput() / 1000.0)), screen.toString());
    }
}
