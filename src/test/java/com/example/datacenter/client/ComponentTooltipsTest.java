/*
 * Checks the tooltip lines a CPU shows on the client as the server-side date and the stack's
 * components change. The tooltip helper puts the stack in the player's first slot, ticks so the
 * client receives it, and reads the lines of the client's copy. The test walks one CPU from
 * unstamped, to warranted, to defective and refurbished on its warranty's last day, to worn out
 * the day after.
 */
package com.example.datacenter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.component.Warranty;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModDataComponents;
import com.example.datacenter.registry.ModItems;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** Tooltip lines of a part, read from its data components on the client's copy: condition, refurbishing, warranty. */
class ComponentTooltipsTest {
    /** The player carries the stack; the tooltip of the client's copy, as hovering it shows. */
    private static List<String> tooltip(ItemStack stack) {
        // Each call overwrites slot 0, so the stack's current components are what gets synced.
        TestGame.player().getInventory().setItem(0, stack);
        // One tick carries the slot change to the client player's inventory.
        TestGame.tick(1);
        Minecraft mc = Minecraft.getInstance();
        // Reads the client's copy, not the stack passed in, so the check covers what survived the
        // sync.
        return mc.player.getInventory().getItem(0).getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.Default.NORMAL)
                .stream().map(Component::getString).toList();
    }

    @Test
    void partTooltipShowsConditionRefurbishingAndWarranty() {
        TestGame.boot();
        TestGame.op();
        // Day zero of the warranty arithmetic below.
        TestGame.command("/datacenter date 2010-01-01");
        ItemStack cpu = new ItemStack(ModItems.AMP_PISTON_ATHLON_64_3500PLUS.get());
        // The last tooltip line is where the warranty status sits; an unstamped stack has none.
        assertEquals("No warranty", tooltip(cpu).get(tooltip(cpu).size() - 1));

        // Stamped on 2010-01-01, a three-year warranty runs to 2012-12-31, the date the next
        // assertion expects.
        Warranty.stamp(cpu, MiningEra.currentDate(TestGame.level()), false); // a new CPU: three years
        List<String> fresh = tooltip(cpu);
        assertEquals("Warranty until 2012-12-31", fresh.get(fresh.size() - 1), fresh.toString());
        assertFalse(fresh.contains("Defective") || fresh.stream().anyMatch(l -> l.startsWith("Refurbished")), fresh.toString());

        // One point short of max damage is enough for the tooltip to call the part defective.
        cpu.setDamageValue(cpu.getMaxDamage() - 1);
        cpu.set(ModDataComponents.REFURBISHED.get(), 1);
        TestGame.command("/datacenter date 2012-12-31");
        List<String> broken = tooltip(cpu);
        assertEquals(List.of("Defective", "Refurbish it at a Salvage Bench."), broken.subList(1, 3), "right under the name: " + broken);
        assertTrue(broken.contains("Refurbished 1 of 3 times"), broken.toString());
        // On 2012-12-31 itself the part still counts as covered: the end date is inclusive.
        assertEquals("Warranty until 2012-12-31", broken.get(broken.size() - 1), "covered through its last day");

        // Three refurbishments out of the three allowed turn the hint into the worn-out line.
        cpu.set(ModDataComponents.REFURBISHED.get(), 3);
        TestGame.command("/datacenter date 2013-01-01");
        List<String> wornOut = tooltip(cpu);
        assertEquals("Worn out: it can only be salvaged.", wornOut.get(2), wornOut.toString());
        // One day past the end date, the same stamp reads as expired.
        assertEquals("Warranty expired on 2012-12-31", wornOut.get(wornOut.size() - 1), "the client's calendar is past it");
    }
}
