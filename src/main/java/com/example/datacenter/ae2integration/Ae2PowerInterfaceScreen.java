/*
 * Draws the power interface's status panel. It paints a tech-style background, then writes three
 * lines: grid connection, compute received per tick and AE injected per tick. All three are read
 * from the client mirror fields of the menu's block entity, so they change only when container
 * data syncs.
 */
package com.example.datacenter.ae2integration;

import com.example.datacenter.client.screen.TechPanel;
import com.example.datacenter.client.screen.TechPanelScreen;
import com.example.datacenter.util.ByteFormat;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class Ae2PowerInterfaceScreen extends TechPanelScreen<Ae2PowerInterfaceMenu> {

    /**
     * Pixel step between status lines, which places them at offsets 12, 22 and 32 from topPos.
     */
    private static final int LINE_HEIGHT = 10;

    public Ae2PowerInterfaceScreen(Ae2PowerInterfaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 144;
        // Places the inventory label at offset 40, below the last status line at 32.
        this.inventoryLabelY = 40;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(guiGraphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);

        Ae2PowerInterfaceBlockEntity be = this.menu.getBlockEntity();
        boolean connected = be.isClientConnected();

        int x = this.leftPos + 8;
        int y = this.topPos + 12;
        guiGraphics.drawString(this.font, "AE grid: " + (connected ? "connected" : "not connected"), x, y,
                connected ? TechPanel.GOOD : TechPanel.DANGER, true);
        String compute = "Compute received: " + ByteFormat.format(be.getClientComputeReceived()) + "/t";
        guiGraphics.drawString(this.font, compute, x, y + LINE_HEIGHT, TechPanel.TEXT, true);
        // Locale.ROOT keeps a dot as the decimal separator whatever the client's locale is, e.g.
        // 2.5 prints as 2.50.
        String ae = "AE injected: " + String.format(Locale.ROOT, "%.2f", be.getClientAeInjected()) + "/t";
        guiGraphics.drawString(this.font, ae, x, y + LINE_HEIGHT * 2, TechPanel.TEXT, true);
    }
}
