/*
 * Drives the enchant downloader only through its client screen, the way a player would. A book is
 * shift-clicked from the player's inventory into the input slot, the offered list is checked, the
 * list is scrolled to Efficiency and that row is clicked. The test then starts a download, cancels
 * it and starts it again. All clicks are offsets from the screen's GUI origin, and one button
 * position serves as both Download and Cancel. Time advances through SimNodesTest.run on the rack
 * next to the block, and the job is read two ways: progress through the screen's menu and the
 * result through the block entity `be`.
 */
package com.example.datacenter.enchant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.sim.SimNodesTest;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;

/** The enchant downloader, driven through its screen: insert a book, pick an enchantment, start, cancel, pay. */
class EnchantDownloaderTest {
    /**
     * One continuous scenario, because each step needs the state left by the step before it: the
     * inserted book, the selected row and the cancelled job.
     */
    @Test
    void aBookBecomesAnEnchantedBookOncePaidInComputeAndCancelClearsTheJob() {
        TestGame.boot();
        TestGame.player().getInventory().add(new ItemStack(Items.BOOK));
        BlockPos pos = new BlockPos(300, 64, 300);
        // The returned rack position is the one every later SimNodesTest.run call steps, so that
        // rack stays the clock for the rest of the test.
        BlockPos rack = SimNodesTest.powered(pos);
        EnchantDownloaderBlockEntity be = TestGame.place(pos, ModBlocks.ENCHANT_DOWNLOADER_ITEM.get());
        // Using the block with an empty hand opens its screen, which the next line casts to a
        // container screen.
        TestGame.use(pos, ItemStack.EMPTY);
        Minecraft mc = Minecraft.getInstance();
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) mc.screen;
        // Every click below adds to these two origin values, so the positions hold wherever the
        // screen is drawn.
        int x0 = screen.getGuiLeft(), y0 = screen.getGuiTop();
        assertTrue(TestGame.screenText().contains("Insert an item to enchant."));

        // The input slot is still empty here, so the only book found is the one added to the
        // player's inventory; the final true argument makes the click a shift-click.
        Slot book = screen.getMenu().slots.stream().filter(s -> s.getItem().is(Items.BOOK)).findFirst().orElseThrow();
        mc.standInClick(x0 + book.x + 1, y0 + book.y + 1, 0, true);
        // One step lets the insert reach the block entity's inventory before the check reads it.
        SimNodesTest.run(rack, 1);
        assertTrue(be.getInventory().getStackInSlot(EnchantDownloaderBlockEntity.INPUT_SLOT).is(Items.BOOK), "shift-click inserts");
        // A book takes every enchantment but the two curses: 7 rows show, the rest scroll.
        var registry = TestGame.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        // The order of this list is the order of the rows, and the row index below is taken from
        // it.
        List<Holder<Enchantment>> offered = EnchantDownloads.applicableEnchantments(TestGame.level().registryAccess(), new ItemStack(Items.BOOK));
        assertEquals(registry.size() - 2, offered.size());
        // Rows are counted by their "max " prefix, and a count of seven shows that the longer list
        // is clipped.
        assertEquals(7, TestGame.screenText().stream().filter(t -> t.startsWith("max ")).count());
        assertTrue(TestGame.screenText().contains("Pick an enchantment."));

        // Worked example: if Efficiency were at index 9, the loop would scroll three times and
        // leave row at 6. Each scroll is counted as one row.
        int row = offered.indexOf(registry.getHolderOrThrow(Enchantments.EFFICIENCY));
        for (; row > 6; row--) mc.standInScroll(x0 + 60, y0 + 30, -1);
        // The row centre is 20 px of header, plus 13 px per row, plus 5 px into the row; for row 6
        // that is y0 + 103.
        mc.standInClick(x0 + 60, y0 + 20 + row * 13 + 5, 0, false);
        // The whole screen text is passed as the failure message so that a miss shows what was
        // drawn.
        assertTrue(TestGame.screenText().contains("Download"), TestGame.screenText().toString());

        mc.standInClick(x0 + 155, y0 + 130, 0, false); // Download
        SimNodesTest.run(rack, 120); // the network rechecks demand every 100 ticks
        assertTrue(TestGame.screenText().stream().anyMatch(t -> t.startsWith("Downloading")), TestGame.screenText().toString());
        EnchantDownloaderBlockEntity shown = ((EnchantDownloaderMenu) screen.getMenu()).getBlockEntity();
        // Both values are read through the screen's menu, so they check what reached the client
        // rather than the server copy.
        assertEquals(50_000_000L, shown.getClientJobCost());
        assertTrue(shown.getClientProgressBytes() > 0);
        // The button that read Download now acts as Cancel, and one step lets the cancel apply.
        mc.standInClick(x0 + 155, y0 + 130, 0, false); // Cancel
        SimNodesTest.run(rack, 1);
        assertFalse(TestGame.screenText().stream().anyMatch(t -> t.startsWith("Downloading")));
        // Progress falling back to zero shows the job was cleared, not paused.
        assertEquals(0, shown.getClientProgressBytes());

        // The same button restarts the download from zero bytes.
        mc.standInClick(x0 + 155, y0 + 130, 0, false);
        // The loop steps one tick at a time, at most 2000, and stops as soon as slot 0 no longer
        // holds a plain book. A stalled job therefore fails at the next assertion instead of
        // looping forever.
        for (int t = 0; t < 2000 && be.getInventory().getStackInSlot(0).is(Items.BOOK); t++) SimNodesTest.run(rack, 1);
        ItemStack result = be.getInventory().getStackInSlot(0);
        assertTrue(result.is(Items.ENCHANTED_BOOK), result.toString());
        // The finished book carries Efficiency at level 1.
        assertEquals(1, EnchantDownloads.currentLevel(result, registry.getHolderOrThrow(Enchantments.EFFICIENCY)));
        assertFalse(TestGame.screenText().stream().anyMatch(t -> t.startsWith("Downloading")));
    }
}
