/*
 * Checks the Jade tooltip on a rack with the Jade mod booted. lookAt builds the tooltip for the
 * test player and turns each line into plain text. The test expects no power line for an empty
 * rack, then exactly one line matching getLastPowerDemand once a server is installed and energy
 * arrives.
 */
package com.example.datacenter.jadeintegration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.datacenter.StarterKit;
import com.example.datacenter.TestGame;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.registry.ModBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;
import snownee.jade.Jade;

/** With Jade loaded: looking at a rack shows its power draw, once it draws any. */
class PowerDemandProviderTest {
    /**
     * Both the server level and the client level are passed, and each tooltip component becomes a
     * plain string for prefix matching.
     */
    private static List<String> lookAt(BlockPos pos) {
        return Jade.standInTooltip(TestGame.level(), Minecraft.getInstance().level, pos, TestGame.player())
                .stream().map(Component::getString).toList();
    }

    @Test
    void rackShowsItsPowerDraw() {
        TestGame.boot("jade");
        BlockPos pos = new BlockPos(40, 100, 40);
        RackBlockEntity rack = TestGame.place(pos, ModBlocks.RACK_ITEM.get());
        // Two ticks let the rack run before the tooltip is read.
        TestGame.tick(2);
        assertTrue(lookAt(pos).stream().noneMatch(l -> l.startsWith("Power draw")), "an empty rack draws nothing");

        rack.getInventory().insertItem(0, StarterKit.assembledStarterServer(), false);
        // 1000 energy goes in through the top face, enough for the rack to report a demand.
        TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP).receiveEnergy(1_000, false);
        TestGame.tick(2);
        assertTrue(rack.getLastPowerDemand() > 0);
        // The filtered list must equal a one-line list, which rules out both a missing line and a
        // duplicate.
        assertEquals(List.of("Power draw: " + rack.getLastPowerDemand() + " FE/t"),
                lookAt(pos).stream().filter(l -> l.startsWith("Power draw")).toList());
    }
}
