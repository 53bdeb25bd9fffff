package com.example.datacenter.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * A {@link AbstractContainerScreen} for our container menus that renders labels in our palette
 * (light title, muted player-inventory title).
 * Subclasses override {@link #renderBg} for their panel art.
 */
public abstract class TechPanelScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {

    protected TechPanelScreen(T menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Both labels are drawn with a shadow so they stay readable over the dark grid.
        guiGraphics.drawString(font, title, titleLabelX, titleLabelY, TechPanel.TEXT, true);
        guiGraphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY,
                TechPanel.TEXT_MUTED, true);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn after super.render so it sits above slots and labels.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /** Rounds an energy value to the nearest ten for display. */
    protected static int roundEnergyForDisplay(int value) {
        // Halves round upward: 15 gives 20, 14 gives 10, and -15 gives -10.
        return Math.round(value / 10.0f) * 10;
    }
}
