/*
 * The client screen of the Software Lab menu. It lays every OperatingSystem out in enum order, in
 * two columns: SERVER platform on the left and every other platform on the right. Each row shows a
 * name and a status: a check mark when unlocked, the research cost when released, otherwise the
 * release year. osAt repeats the same layout walk as renderBg, so the two must change together. A
 * left click on a released, locked row sends that OS's ordinal as a menu button id. The cancel
 * button sends SoftwareLabMenu.CANCEL_BUTTON.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.software.OperatingSystem;
import com.example.datacenter.software.SoftwareLabBlockEntity;
import com.example.datacenter.software.SoftwareLabMenu;
import com.example.datacenter.software.SoftwareTooltip;
import com.example.datacenter.util.ByteFormat;

import java.time.LocalDate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Software Lab: server operating systems on the left, miner ones on the right. Click a released,
 * locked one to research it with the compute the lab receives; the bar below shows the job, with a
 * cancel button.
 */
public class SoftwareLabScreen extends TechPanelScreen<SoftwareLabMenu> {
    /**
     * This is the cancel button's width in pixels. It is also subtracted from the progress bar's
     * width so the two sit side by side.
     */
    private static final int CANCEL_W = 50;

    public SoftwareLabScreen(SoftwareLabMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = SoftwareLabMenu.WIDTH;
        this.imageHeight = SoftwareLabMenu.PLAYER_INV_TOP + 84;
        this.inventoryLabelX = SoftwareLabMenu.PLAYER_INV_LEFT;
        this.inventoryLabelY = SoftwareLabMenu.PLAYER_INV_TOP - 11;
    }

    /**
     * Without a client level this falls back to MiningEra.START_DATE, so release checks still have
     * a date.
     */
    private LocalDate today() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? MiningEra.START_DATE : MiningEra.currentDate(mc.level);
    }

    /** The OS whose row is under the mouse, or null. */
    private OperatingSystem osAt(double mouseX, double mouseY) {
        // rows[0] and rows[1] count rows in each column. They are incremented after use, so each
        // column's first row sits at LIST_Y.
        int[] rows = new int[2];
        for (OperatingSystem os : OperatingSystem.values()) {
            int col = os.platform() == OperatingSystem.Platform.SERVER ? 0 : 1;
            int x = leftPos + (col == 0 ? SoftwareLabMenu.COL_LEFT_X : SoftwareLabMenu.COL_RIGHT_X);
            int y = topPos + SoftwareLabMenu.LIST_Y + rows[col]++ * SoftwareLabMenu.ROW_H;
            // The hit box is ROW_H - 1 tall, matching the drawn fill, so the one-pixel gap between
            // rows hits nothing.
            if (mouseX >= x && mouseX < x + SoftwareLabMenu.COL_W && mouseY >= y && mouseY < y + SoftwareLabMenu.ROW_H - 1) return os;
        }
        return null;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);
        SoftwareLabBlockEntity be = menu.getBlockEntity();
        LocalDate today = today();
        // A null job means the lab is idle. The progress section then shows only the idle text.
        OperatingSystem job = be.getClientJob();
        OperatingSystem hovered = osAt(mouseX, mouseY);
        g.drawString(font, Component.translatable("gui.datacenter.software.servers").getString(),
                leftPos + SoftwareLabMenu.COL_LEFT_X, topPos + SoftwareLabMenu.LIST_Y - 11, TechPanel.TEXT_MUTED, false);
        g.drawString(font, Component.translatable("gui.datacenter.software.miners").getString(),
                leftPos + SoftwareLabMenu.COL_RIGHT_X, topPos + SoftwareLabMenu.LIST_Y - 11, TechPanel.TEXT_MUTED, false);
        int[] rows = new int[2];
        for (OperatingSystem os : OperatingSystem.values()) {
            int col = os.platform() == OperatingSystem.Platform.SERVER ? 0 : 1;
            int x = leftPos + (col == 0 ? SoftwareLabMenu.COL_LEFT_X : SoftwareLabMenu.COL_RIGHT_X);
            int y = topPos + SoftwareLabMenu.LIST_Y + rows[col]++ * SoftwareLabMenu.ROW_H;
            boolean unlocked = be.isUnlockedClient(os);
            boolean released = os.releasedOn(today);
            g.fill(x, y, x + SoftwareLabMenu.COL_W, y + SoftwareLabMenu.ROW_H - 1,
                    os == job ? 0xFF243040 : os == hovered && released && !unlocked ? 0xFF2C3340 : TechPanel.SLOT_BG);
            String status = unlocked ? "\u2714" : released ? ByteFormat.format(os.researchCostBytes())
                    : String.valueOf(os.release().getYear());
            int colour = unlocked ? TechPanel.GOOD : released ? TechPanel.TEXT : TechPanel.TEXT_MUTED;
            int statusW = font.width(status);
            // The name is cut to leave room for the status text plus 10 pixels of margin.
            g.drawString(font, font.plainSubstrByWidth(os.displayName().getString(), SoftwareLabMenu.COL_W - statusW - 10),
                    x + 3, y + 3, colour, false);
            g.drawString(font, status, x + SoftwareLabMenu.COL_W - 3 - statusW, y + 3,
                    unlocked ? TechPanel.GOOD : TechPanel.TEXT_MUTED, false);
        }

        int py = topPos + SoftwareLabMenu.PROGRESS_Y;
        if (job == null) {
            g.drawString(font, Component.translatable("gui.datacenter.software.idle").getString(), leftPos + 8, py, TechPanel.TEXT_MUTED, false);
            return;
        }
        long cost = be.getClientJobCost();
        long done = be.getClientProgressBytes();
        g.drawString(font, Component.translatable("gui.datacenter.software.researching", job.displayName(),
                ByteFormat.format(done), ByteFormat.format(cost)).getString(), leftPos + 8, py, TechPanel.TEXT, false);
        // The cost > 0 guard avoids dividing by zero. Example: done 300 of cost 1200 fills a
        // quarter of the bar.
        TechPanel.bar(g, leftPos + 8, py + 12, imageWidth - 24 - CANCEL_W, 6, cost > 0 ? (float) done / cost : 0F, TechPanel.ACCENT);
        int cx = cancelX();
        // The cancel hit area spans py+9 to py+21, 12 pixels tall. mouseClicked tests the same
        // bounds.
        boolean hover = mouseX >= cx && mouseX < cx + CANCEL_W && mouseY >= py + 9 && mouseY < py + 21;
        g.fill(cx, py + 9, cx + CANCEL_W, py + 21, hover ? TechPanel.DANGER : TechPanel.SLOT_BG);
        String cancel = Component.translatable("gui.datacenter.software.cancel").getString();
        g.drawString(font, cancel, cx + (CANCEL_W - font.width(cancel)) / 2, py + 11, TechPanel.TEXT, false);
    }

    private int cancelX() {
        return leftPos + imageWidth - 8 - CANCEL_W;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        OperatingSystem hovered = osAt(mouseX, mouseY);
        // The tooltip shows for any hovered row, including locked, unreleased and unlocked ones.
        if (hovered != null) g.renderComponentTooltip(font, SoftwareTooltip.build(hovered, today()), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Minecraft mc = Minecraft.getInstance();
        // Only the left button is handled, and only while a game mode exists to send the click
        // through.
        if (button == 0 && mc.gameMode != null) {
            OperatingSystem os = osAt(mouseX, mouseY);
            // These are the same conditions as the hover highlight. Clicks on unlocked or
            // unreleased rows fall through to the cancel check.
            if (os != null && !menu.getBlockEntity().isUnlockedClient(os) && os.releasedOn(today())) {
                // The ordinal is the button id, so reordering the OperatingSystem constants
                // changes which id each row sends.
                mc.gameMode.handleInventoryButtonClick(menu.containerId, os.ordinal());
                return true;
            }
            int py = topPos + SoftwareLabMenu.PROGRESS_Y;
            // The cancel button is only clickable while a job is shown.
            if (menu.getBlockEntity().getClientJob() != null && mouseX >= cancelX() && mouseX < cancelX() + CANCEL_W
                    && mouseY >= py + 9 && mouseY < py + 21) {
                mc.gameMode.handleInventoryButtonClick(menu.containerId, SoftwareLabMenu.CANCEL_BUTTON);
                return true;
            }
        }
        // Anything not handled here goes to the default screen handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
