/*
 * Picks a target for two of the advanced synthesizer's three jobs on its screen, runs the powered
 * rack, and checks what each job made. The two active jobs share the supply, so their output
 * follows their relative costs. An empty search then clears job 1, after which its count stops
 * growing. pick reproduces the screen input: a click on a job's row, typed text, and Enter.
 */
package com.example.datacenter.synthesizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.sim.SimNodesTest;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The advanced synthesizer: each job's target is picked on its screen and made from the compute the jobs share. */
class SynthesizerTest {
    @Test
    void eachJobMakesTheTargetPickedOnTheScreen() {
        TestGame.boot();
        BlockPos pos = new BlockPos(400, 64, 400);
        // The position returned here is passed to SimNodesTest.run to advance the simulation.
        BlockPos rack = SimNodesTest.powered(pos);
        SynthesizerBlockEntity be = TestGame.place(pos, ModBlocks.SYNTHESIZER_ADVANCED_ITEM.get());
        // The advanced synthesizer has three jobs; only two are given a target here.
        assertEquals(3, be.getJobCount());
        TestGame.use(pos, ItemStack.EMPTY);
        pick(0, "gravel");
        pick(1, "flint");
        SimNodesTest.run(rack, 200);
        ItemStack gravel = be.getInventory().getStackInSlot(0), flint = be.getInventory().getStackInSlot(1);
        assertTrue(gravel.is(Items.GRAVEL) && flint.is(Items.FLINT), gravel + " " + flint);
        // Two active jobs share the supply evenly; flint costs twice as much as gravel.
        assertTrue(Math.abs(gravel.getCount() - 2 * flint.getCount()) <= 2, gravel + " " + flint);
        // The third job was never given a target, so its slot stays empty.
        assertTrue(be.getInventory().getStackInSlot(2).isEmpty());
        String gravelName = new ItemStack(Items.GRAVEL).getHoverName().getString();
        assertTrue(TestGame.screenText().contains("Job 1: " + gravelName), TestGame.screenText().toString());
        // A screen line ends in " / 1.0 MB", showing progress against a 1.0 MB amount.
        assertTrue(TestGame.screenText().stream().anyMatch(t -> t.endsWith(" / 1.0 MB")));

        pick(0, ""); // an empty search clears the job
        // One step is enough for the screen to show the cleared job.
        SimNodesTest.run(rack, 1);
        assertTrue(TestGame.screenText().contains("Job 1: nothing"));
        int made = gravel.getCount();
        SimNodesTest.run(rack, 50);
        // Fifty more steps leave the gravel count unchanged.
        assertEquals(made, be.getInventory().getStackInSlot(0).getCount());
    }

    private static void pick(int job, String query) {
        Minecraft mc = Minecraft.getInstance();
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) mc.screen;
        // Clicks 20 pixels in and 15 pixels below the top of the job's row, then types the query
        // and presses Enter to submit it.
        mc.standInClick(screen.getGuiLeft() + 20, screen.getGuiTop() + SynthesizerMenu.rowTop(job) + 15, 0, false);
        mc.standInTypeText(query);
        mc.standInPressKey(GLFW.GLFW_KEY_ENTER, 0);
    }
}
