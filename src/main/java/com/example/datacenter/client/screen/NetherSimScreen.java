/*
 * Draws the nether sim panel: a bordered slot for every menu slot and a progress bar of processed
 * bytes against the fixed per-roll byte cost, with both amounts written above the bar. Progress
 * comes from the block entity's client-side value and the cost from its constant, with the same
 * layout and sizes as the mob farm panel.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.nethersim.NetherSimBlockEntity;
import com.example.datacenter.nethersim.NetherSimMenu;
import com.example.datacenter.util.ByteFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Nether sim UI: progress bar with processed bytes against the cost. */
public class NetherSimScreen extends TechPanelScreen<NetherSimMenu> {
    public NetherSimScreen(NetherSimMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 212;
        this.inventoryLabelY = 108;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);
        for (Slot slot : menu.slots) {
            TechPanel.slot(g, leftPos + slot.x - 1, topPos + slot.y - 1, TechPanel.ACCENT);
        }
        long progress = menu.getBlockEntity().getClientProgressBytes();
        long cost = NetherSimBlockEntity.ROLL_COST_BYTES;
        // A cost of zero or less yields an empty bar rather than dividing by zero. For example,
        // half the cost processed gives a fill of 0.5.
        float fill = cost <= 0 ? 0.0F : (float) progress / (float) cost;

        int barX = leftPos + 8;
        int barW = 100;
        int invTop = topPos + 120;
        // The bar goes 26 px above the inventory area's top, leaving room for the caption drawn 10
        // px higher.
        int barY = invTop - 26;
        TechPanel.bar(g, barX, barY, barW, 6, fill, TechPanel.ACCENT);
        String analysis = ByteFormat.format(progress) + " / " + ByteFormat.format(cost);
        g.drawString(font, analysis, barX, barY - 10, TechPanel.TEXT_MUTED, true);
    }
}
