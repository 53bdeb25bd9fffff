package com.example.datacenter.client.screen;

import com.example.datacenter.server.MainboardLayout;
import com.example.datacenter.server.ServerLayout;
import com.example.datacenter.server.WorkbenchMenu;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The server-module workbench: the installed mainboard's texture with the module slots it offers
 * drawn over it, and the player's inventory below.
 */
public class WorkbenchScreen extends TechPanelScreen<WorkbenchMenu> {

    /** Where the board's texture starts inside the panel. */
    private static final int BOARD_X = 8, BOARD_Y = 42;
    /** Room the panel needs around it in the window before the GUI scale is lowered. */
    private static final int FIT_MARGIN = 8;
    /** Whether this open bumped the GUI scale down to fit the board (restored on close). */
    private boolean guiScaleLowered;

    public WorkbenchScreen(WorkbenchMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 430;
        this.imageHeight = menu.windowHeight;
        // Label placement follows the menu's player-inventory position, so it moves with the
        // slots.
        this.inventoryLabelX = WorkbenchMenu.playerInvX();
        this.inventoryLabelY = menu.playerInvTop - 12;
    }

    @Override
    protected void init() {
        // This must precede super.init(): the container screen centres leftPos/topPos from width
        // and height, which fitGuiScale resets for the lowered scale.
        fitGuiScale();
        super.init();
    }

    /**
     * Lowers the GUI scale, for this screen only, until the panel plus {@link #FIT_MARGIN} fits the
     * window. The scale option itself is never changed.
     */
    private void fitGuiScale() {
        Window window = minecraft.getWindow();
        int base = window.calculateScale(minecraft.options.guiScale().get(), minecraft.isEnforceUnicode());
        // For example, a 1280×720 window at scale 3 gives 426×240, short of the 438 needed; scale
        // 2 gives 640×360, which fits while imageHeight is at most 352.
        int scale = base;
        // Step down one scale at a time, never below 1.
        while (scale > 1 && (window.getWidth() / scale < imageWidth + FIT_MARGIN
                || window.getHeight() / scale < imageHeight + FIT_MARGIN)) {
            scale--;
        }
        // Only a drop below the option's own scale is undone in removed().
        guiScaleLowered = scale != base;
        // getGuiScale() is a double; the 0.01 tolerance skips setting a scale that is already in
        // effect.
        if (java.lang.Math.abs(window.getGuiScale() - scale) > 0.01) {
            window.setGuiScale(scale);
            // width and height still hold values from the old scale, so they are refreshed to
            // match the new one.
            width = window.getGuiScaledWidth();
            height = window.getGuiScaledHeight();
        }
    }

    @Override
    public void removed() {
        super.removed();
        if (guiScaleLowered) {
            // Back to the scale the player's option calls for.
            Window window = minecraft.getWindow();
            // The scale is recomputed from the option, not taken from a saved value.
            window.setGuiScale(window.calculateScale(minecraft.options.guiScale().get(), minecraft.isEnforceUnicode()));
            guiScaleLowered = false;
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);

        // Frame every slot from index 72 onwards.
        for (int i = 72; i < menu.slots.size(); i++) {
            Slot s = menu.slots.get(i);
            TechPanel.slot(g, leftPos + s.x - 1, topPos + s.y - 1, TechPanel.ACCENT);
        }

        // The server slot, with a hint until a server is inserted.
        drawSlot(g, 0, TechPanel.ACCENT, null);
        // Everything below needs a server; without one only the hint is drawn and no power warning
        // shows.
        if (!menu.hasServer()) {
            g.drawString(font, "Insert a Server", leftPos + 34, topPos + 24, TechPanel.TEXT_MUTED, true);
            return;
        }

        drawSlot(g, menu.menuSlotIndex(0), TechPanel.VIOLET, null);

        if (!menu.hasMainboard()) {
            return; // A bare chassis - empty until a board is installed into the case.
        }

        // The menu's slots don't match a freshly installed mainboard yet, so ask for a reopen.
        if (menu.isLayoutStale()) {
            g.drawString(font, "Mainboard installed - close and reopen", leftPos + 52, topPos + 19, TechPanel.WARN, true);
            g.drawString(font, "the Workbench to see its layout", leftPos + 52, topPos + 29, TechPanel.WARN, true);
            return;
        }
        // This point is reached only with a current layout, so the slot indices below match the
        // board.
        MainboardLayout layout = menu.getLayout();

        // The board itself, drawn 1:1.
        g.blit(layout.texture(), leftPos + BOARD_X, topPos + BOARD_Y, 0.0F, 0.0F, layout.width(), layout.height(),
                layout.width(), layout.height());

        // A text label is drawn only for slots past the layout's position list (i >=
        // psuPos().length); every type below follows the same rule.
        for (int i = 0; i < menu.getActivePsuSlots(); i++) {
            drawSlot(g, menu.menuSlotIndex(ServerLayout.psuSlot(i)), TechPanel.WARN,
                    i >= layout.psuPos().length ? "PSU" : null);
        }
        for (int i = 0; i < menu.getActiveCpuSlots(); i++) {
            drawSlot(g, menu.menuSlotIndex(ServerLayout.cpuSlot(i)), TechPanel.ACCENT,
                    i >= layout.cpuPos().length ? "CPU" : null);
        }
        int poweredGpu = menu.getPoweredGpuSlots();
        // With 4 active and 3 powered GPU slots, slots 0-2 frame green, slot 3 red, and the
        // missing-riser warning reports 1.
        for (int i = 0; i < menu.getActiveGpuSlots(); i++) {
            // Green = powered, red = unpowered.
            drawSlot(g, menu.menuSlotIndex(ServerLayout.gpuSlot(i)),
                    i < poweredGpu ? TechPanel.GOOD : TechPanel.DANGER,
                    i >= layout.gpuPos().length ? "GPU" : null);
        }
        for (int i = 0; i < menu.getActiveRamSlots(); i++) {
            drawSlot(g, menu.menuSlotIndex(ServerLayout.ramSlot(i)), TechPanel.VIOLET,
                    i >= layout.ramPos().length ? "RAM" : null);
        }
        for (int i = 0; i < menu.getActiveStorageSlots(); i++) {
            drawSlot(g, menu.menuSlotIndex(ServerLayout.storageSlot(i)), TechPanel.TEXT,
                    i >= layout.storagePos().length ? "STOR" : null);
        }
        for (int i = 0; i < menu.getActiveFanSlots(); i++) {
            drawSlot(g, menu.menuSlotIndex(ServerLayout.fanSlot(i)), TechPanel.GOOD,
                    i >= layout.fanPos().length ? "FAN" : null);
        }
        for (int i = 0; i < menu.getActiveRiserSlots(); i++) {
            drawSlot(g, menu.menuSlotIndex(ServerLayout.riserSlot(i)), TechPanel.WARN,
                    i >= layout.riserPos().length ? "RISER" : null);
        }

        // The three power conditions; only the first that applies is shown.
        Component warning = null;
        if (menu.isUnderpowered()) {
            warning = Component.translatable("gui.datacenter.psu_underpowered",
                    menu.getTotalPowerDemand(), menu.getTotalPsuCapacity());
        } else if (menu.isMissingProcessor()) {
            warning = Component.translatable("gui.datacenter.no_processor");
        } else if (menu.hasUnfedGpu()) {
            warning = Component.translatable("gui.datacenter.missing_riser",
                    menu.getActiveGpuSlots() - menu.getPoweredGpuSlots());
        }
        if (warning != null) {
            g.drawString(font, warning, leftPos + 52, topPos + 24, TechPanel.DANGER, true);
        }
    }

    /** Frames one menu slot, plus an optional label centred just under the cell. */
    private void drawSlot(GuiGraphics g, int slotIndex, int frameColor, String label) {
        Slot slot = menu.slots.get(slotIndex);
        int sx = leftPos + slot.x - 1, sy = topPos + slot.y - 1;
        TechPanel.slot(g, sx, sy, frameColor);
        if (label != null) {
            int w = font.width(label);
            // sx + 9 centres the label on an 18-pixel cell; sy + 21 puts it 3 pixels below that
            // cell.
            g.drawString(font, label, sx + 9 - w / 2, sy + 21, frameColor, true);
        }
    }
}
