/*
 * Draws the Miner Sim panel: the tech-panel background, a frame behind every menu slot, and a
 * progress bar with a byte-count readout that compares the block entity's client-side progress
 * with the fixed roll cost.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.minersim.MinerSimBlockEntity;
import com.example.datacenter.minersim.MinerSimMenu;
import com.example.datacenter.util.ByteFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * GUI for the Miner Sim: the menu's slots, the sim's progress bar, and the player
 * inventory. Slot positions come from MinerSimMenu.
 */
public class MinerSimScreen extends TechPanelScreen<MinerSimMenu> {

    public MinerSimScreen(MinerSimMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 212;
        this.inventoryLabelY = 108;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);

        // Slot frames.
        for (Slot s : this.menu.slots) {
            // Each frame starts one pixel up and left of the slot position, so it surrounds the
            // slot's item area.
            TechPanel.slot(g, this.leftPos + s.x - 1, this.topPos + s.y - 1, TechPanel.ACCENT);
        }

        // Progress bar + legible readout, right above the inventory block.
        long progress = this.menu.getBlockEntity().getClientProgressBytes();
        long cost = MinerSimBlockEntity.ROLL_COST_BYTES;
        // A cost of zero or less gives 0 instead of dividing by zero; progress at half the cost
        // gives 0.5.
        float frac = cost <= 0 ? 0.0f : (float) progress / (float) cost;
        int barX = this.leftPos + 8;
        // 120 - 26 puts the bar at y 94, below its readout at 84 and above the inventory label at
        // 108.
        int barY = this.topPos + 120 - 26;
        int barW = 100;
        TechPanel.bar(g, barX, barY, barW, 6, frac, TechPanel.ACCENT);
        String readout = ByteFormat.format(progress) + " / " + ByteFormat.format(cost);
        g.drawString(this.font, readout, barX, barY - 10, TechPanel.TEXT_MUTED, true);
    }
}
