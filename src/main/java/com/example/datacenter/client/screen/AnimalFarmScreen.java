/*
 * Draws the animal farm panel: a slot well behind every menu slot and a bar of the block entity's
 * synced byte progress toward the fixed AnimalFarmBlockEntity.ROLL_COST_BYTES, with a formatted
 * "progress / cost" readout drawn above the bar.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.animalfarm.AnimalFarmBlockEntity;
import com.example.datacenter.animalfarm.AnimalFarmMenu;
import com.example.datacenter.util.ByteFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class AnimalFarmScreen extends TechPanelScreen<AnimalFarmMenu> {

    public AnimalFarmScreen(AnimalFarmMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 212;
        // The player inventory label is placed at y 108 inside the 212-pixel-tall panel.
        this.inventoryLabelY = 108;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(guiGraphics, leftPos, topPos, imageWidth, imageHeight);

        // Every menu slot gets a panel slot well.
        for (Slot slot : menu.slots) {
            TechPanel.slot(guiGraphics, leftPos + slot.x - 1, topPos + slot.y - 1, TechPanel.ACCENT);
        }

        // Progress toward the fixed byte cost, as a bar with a byte readout above it.
        long progress = menu.getBlockEntity().getClientProgressBytes();
        long cost = AnimalFarmBlockEntity.ROLL_COST_BYTES;
        // A zero or negative cost gives an empty bar instead of a division by zero; progress at
        // half the cost passes 0.5 to the 100-pixel bar.
        float fill = cost <= 0 ? 0f : (float) progress / (float) cost;
        int barX = leftPos + 8;
        // This works out to topPos + 94, which puts the readout drawn 10 px above it at topPos +
        // 84.
        int barY = topPos + 120 - 26;
        int barW = 100;
        TechPanel.bar(guiGraphics, barX, barY, barW, 6, fill, TechPanel.ACCENT);

        String progressLabel = ByteFormat.format(progress) + " / " + ByteFormat.format(cost);
        guiGraphics.drawString(font, progressLabel, barX, barY - 10, TechPanel.TEXT_MUTED, true);
    }
}
