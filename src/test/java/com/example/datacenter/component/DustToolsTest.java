/*
 * Checks the air duster and the dust filter used on a rack that gathers dust in open air. Each use
 * either consumes one item and changes the rack's thermal simulation, or keeps the item when there
 * is nothing to do. Every outcome is confirmed through the last chat message the player received.
 */
package com.example.datacenter.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.rack.RackThermalSimulation;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The air duster and the dust filter, used on a server rack. */
class DustToolsTest {
    @Test
    void airDusterBlowsTheDustOutAndDustFilterFitsAFreshFilter() {
        TestGame.boot();
        BlockPos pos = new BlockPos(3, 65, 6);
        RackBlockEntity rack = TestGame.place(pos, ModBlocks.RACK_ITEM.get());
        RackThermalSimulation thermal = rack.getThermal();
        // Forty ticks in open air are enough for dust to build up above zero.
        TestGame.tick(40);
        assertTrue(thermal.getDustPercent() > 0, "an open-air rack gathers dust");

        ItemStack duster = new ItemStack(ModItems.AIR_DUSTER.get(), 2);
        // The stack holds two cans so the count shows exactly one was used.
        TestGame.use(pos, duster);
        assertEquals(0f, thermal.getDustPercent());
        assertEquals(1, duster.getCount(), "one can used up");
        assertEquals("Dust blown out.", lastMessage());
        TestGame.use(pos, duster);
        // With no dust left the use does nothing and the can is not consumed.
        assertEquals(1, duster.getCount(), "nothing to blow out: the can is kept");
        assertEquals("Nothing to blow out here.", lastMessage());

        // -1 means no filter is fitted, unlike 0, which would be a filter at zero.
        assertEquals(-1f, thermal.getFilterPercent(), "no filter yet");
        ItemStack filter = new ItemStack(ModItems.DUST_FILTER.get(), 2);
        TestGame.use(pos, filter);
        assertEquals(100f, thermal.getFilterPercent());
        assertEquals(1, filter.getCount());
        assertEquals("Dust filter fitted.", lastMessage());
        // A filter at 100 percent is not replaced, so the second one stays in the stack.
        TestGame.use(pos, filter);
        assertEquals(1, filter.getCount(), "a fresh filter stays in");
        assertEquals("The filter here is still fresh.", lastMessage());
    }

    private static String lastMessage() {
        // The player's messages are in the order received, so the last entry is the most recent
        // reply.
        List<String> told = TestGame.player().standInMessages;
        return told.get(told.size() - 1);
    }
}
