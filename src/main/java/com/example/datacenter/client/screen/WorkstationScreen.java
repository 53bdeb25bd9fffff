package com.example.datacenter.client.screen;

import com.example.datacenter.staff.WorkstationMenu;
import com.example.datacenter.util.UsdFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The workstation GUI: its tool shelf with the player's own hotbar + inventory below, a hint beside
 * the shelf, the base wage, and an UNPAID status line when the workstation is unpaid.
 */
public class WorkstationScreen extends TechPanelScreen<WorkstationMenu> {

    public WorkstationScreen(WorkstationMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 200;
        this.inventoryLabelY = 96; // the tool shelf sits above the player inventory
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);

        // Frame every slot so empties read as slots.
        for (Slot s : menu.slots) {
            // This also frames the hotbar and inventory slots, not just the shelf.
            TechPanel.slot(g, leftPos + s.x - 1, topPos + s.y - 1, TechPanel.ACCENT);
        }

        // A dim hint to the right of the shelf.
        String hint = Component.translatable("gui.datacenter.workstation.shelf").getString();
        // x = 68: past the 54-pixel shelf that starts at x 8, plus a 6-pixel gap.
        g.drawString(font, hint, leftPos + 8 + 54 + 6, topPos + 22, TechPanel.TEXT_MUTED, false);

        // The base wage, with the unpaid warning above it, just above the "Inventory" label.
        String wage = Component.translatable("gui.datacenter.workstation.base_wage",
                UsdFormat.format(300L)).getString();
        // by = topPos + 82, and the unpaid line sits 10 higher at 72, both above the label at 96.
        // 300 is in cents, as UsdFormat is fed cents elsewhere, so the wage shows as 3 dollars.
        int by = topPos + 108 - 26;
        g.drawString(font, wage, leftPos + 8, by, TechPanel.TEXT_MUTED, true);
        if (menu.getBlockEntity().isUnpaid()) {
            String msg = Component.translatable("gui.datacenter.workstation.unpaid").getString();
            g.drawString(font, msg, leftPos + 8, by - 10, TechPanel.DANGER, true);
        }
    }
}
