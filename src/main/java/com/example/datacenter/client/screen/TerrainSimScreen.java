/*
 * Draws the terrain simulator's panel: the tech background, an accented slot frame behind each
 * menu slot, and a progress bar of the synced bytes gathered toward ROLL_COST_BYTES, with a "data
 * / required" byte label just above it.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.terrainsim.TerrainSimBlockEntity;
import com.example.datacenter.terrainsim.TerrainSimMenu;
import com.example.datacenter.util.ByteFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class TerrainSimScreen extends TechPanelScreen<TerrainSimMenu> {
    public TerrainSimScreen(TerrainSimMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 212;
        // The inventory label sits at 108, below the progress bar at y 94 and its label at 84.
        this.inventoryLabelY = 108;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(guiGraphics, leftPos, topPos, imageWidth, imageHeight);
        for (Slot slot : menu.slots) {
            // The 18 px frame starts 1 px up and left of the slot position so it surrounds the 16
            // px item area.
            TechPanel.slot(guiGraphics, leftPos + slot.x - 1, topPos + slot.y - 1, TechPanel.ACCENT);
        }

        long data = menu.getBlockEntity().getClientProgressBytes();
        long required = TerrainSimBlockEntity.ROLL_COST_BYTES;
        // A non-positive required value would divide by zero, so it yields 0. TechPanel.bar clamps
        // the ratio to 0..1, so a surplus shows a full bar; at three quarters of the cost,
        // round(98 × 0.75) gives 74 filled pixels.
        float progress = required <= 0 ? 0.0f : (float) data / required;
        int barX = leftPos + 8;
        int barY = topPos + 120 - 26;
        int barW = 100;
        TechPanel.bar(guiGraphics, barX, barY, barW, 6, progress, TechPanel.ACCENT);
        String text = ByteFormat.format(data) + " / " + ByteFormat.format(required);
        guiGraphics.drawString(font, text, barX, barY - 10, TechPanel.TEXT_MUTED, true);
    }
}
