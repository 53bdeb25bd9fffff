/*
 * Client screen for the EndSim menu. It draws the panel and slot frames, then a progress bar and a
 * "have / need" byte gauge. The gauge compares the block entity's client-side progress bytes
 * against the fixed EndSimBlockEntity.ROLL_COST_BYTES.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.endsim.EndSimBlockEntity;
import com.example.datacenter.endsim.EndSimMenu;
import com.example.datacenter.util.ByteFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class EndSimScreen extends TechPanelScreen<EndSimMenu> {
    public EndSimScreen(EndSimMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 212;
        this.inventoryLabelY = 108;
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);
        for (Slot slot : menu.slots) {
            TechPanel.slot(g, leftPos + slot.x - 1, topPos + slot.y - 1, TechPanel.ACCENT);
        }

        // Progress bar with a byte readout against the fixed job size.
        long have = menu.getBlockEntity().getClientProgressBytes();
        long need = EndSimBlockEntity.ROLL_COST_BYTES;
        // A non-positive cost gives an empty bar rather than a division by zero.
        float frac = need <= 0 ? 0f : (float) have / need;
        // The bar sits at topPos + 94, and its text is drawn 10 pixels above it.
        int barX = leftPos + 8, barY = topPos + 120 - 26, barW = 100;
        TechPanel.bar(g, barX, barY, barW, 6, frac, TechPanel.ACCENT);

        String gauge = ByteFormat.format(have)
                + " / " + ByteFormat.format(need);
        g.drawString(font, gauge, barX, barY - 10, TechPanel.TEXT_MUTED, true);
    }
}
