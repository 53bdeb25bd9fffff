package com.example.datacenter.client.screen;

import com.example.datacenter.incident.AlarmPanelMenu;
import com.example.datacenter.incident.Incident;
import com.example.datacenter.incident.IncidentType;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The facility alarm list: the block entity's open incidents, each with a colour
 * severity, where it is, a "what to do" line, and a timer. A panel display file:
 * it only reads the block entity's synced view and draws, it never decides
 * anything. Each row is two text lines tall, so six fit inside the panel; anything
 * beyond that is counted rather than drawn off the bottom.
 */
public class AlarmPanelScreen extends TechPanelScreen<AlarmPanelMenu> {

    /** Fixed row space; two lines of text plus a gap. */
    private static final int MAX_ROWS = 6;
    /**
     * Two 10 px text lines plus a 1 px gap. Six rows span 34 + 6 * 21 = 160 px below topPos, so
     * the overflow line at 160 still sits inside the 202 px panel.
     */
    private static final int ROW_H = 21;
    /** Text starts below the open-count header line. */
    private static final int LIST_TOP = 34;

    public AlarmPanelScreen(AlarmPanelMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 236;
        this.imageHeight = 202;
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, TechPanel.TEXT, true);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);

        List<Incident> incidents = this.menu.getBlockEntity().getIncidents();
        // Without a loaded level the timers are measured against tick 0.
        long now = minecraft != null && minecraft.level != null ? minecraft.level.getGameTime() : 0L;

        // Header: open count on the right, green when the floor is clear.
        String count = incidents.isEmpty()
                ? Component.translatable("gui.datacenter.alarm_panel.all_clear").getString()
                : Component.translatable("gui.datacenter.alarm_panel.open", incidents.size()).getString();
        // Red while the alarm is unacknowledged, amber once it has been acknowledged, green only
        // with no open incidents.
        int countColor = incidents.isEmpty() ? TechPanel.GOOD
                : this.menu.getBlockEntity().isAcknowledged() ? TechPanel.WARN : TechPanel.DANGER;
        g.drawString(font, count, leftPos + imageWidth - 8 - font.width(count), topPos + 6, countColor, true);

        if (incidents.isEmpty()) {
            String hint = Component.translatable("gui.datacenter.alarm_panel.idle").getString();
            g.drawString(font, hint, leftPos + 8, topPos + LIST_TOP, TechPanel.TEXT_MUTED, false);
            // Returning here means the empty list draws neither rows nor the overflow line.
            return;
        }

        int rows = Math.min(MAX_ROWS, incidents.size());
        for (int i = 0; i < rows; i++) {
            Incident incident = incidents.get(i);
            int y = topPos + LIST_TOP + i * ROW_H;
            int color = colorFor(incident.type());

            // Severity bar and row identity.
            g.fill(leftPos + 8, y + 1, leftPos + 13, y + 6, color);
            String name = Component.translatable(incident.type().translationKey()).getString();
            g.drawString(font, name, leftPos + 18, y, TechPanel.TEXT, false);

            String right = timeText(incident, now);
            g.drawString(font, right, leftPos + imageWidth - 8 - font.width(right), y, TechPanel.TEXT_MUTED, false);

            // Where (coordinates, or the site as a whole) and what to do about it.
            String where = incident.pos() == null
                    ? Component.translatable("incident.datacenter.site").getString()
                    : incident.pos().getX() + " " + incident.pos().getY() + " " + incident.pos().getZ();
            String fix = Component.translatable(incident.type().fixKey()).getString();
            String second = where + "  -  " + fix;
            g.drawString(font, font.plainSubstrByWidth(second, imageWidth - 26),
                    leftPos + 18, y + 10, TechPanel.TEXT_MUTED, false);
        }

        // Overflow rows are only counted here, e.g. 9 open incidents draw 6 rows and pass 3 to the
        // "more" text.
        if (incidents.size() > rows) {
            String more = Component.translatable("gui.datacenter.alarm_panel.more", incidents.size() - rows).getString();
            g.drawString(font, more, leftPos + 8, topPos + LIST_TOP + rows * ROW_H, TechPanel.WARN, false);
        }
    }

    /** A click on the incident list acknowledges the alarm. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Button id 0 is sent for any left click at or below the list top while incidents are
        // open, and the click still goes on to super.
        if (button == 0 && mouseY >= topPos + LIST_TOP && minecraft != null && minecraft.gameMode != null
                && !menu.getBlockEntity().getIncidents().isEmpty()) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** Live countdown for timed incidents, otherwise how long it has been open. */
    private static String timeText(Incident incident, long now) {
        // A negative remaining time marks an untimed incident. Zero still counts as timed and
        // reads "0:00 left".
        int remaining = incident.remainingSeconds(now);
        if (remaining >= 0) {
            return clock(remaining) + " left";
        }
        return clock(incident.ageSeconds(now));
    }

    private static String clock(int seconds) {
        // For example, 125 s reads "2:05". Minutes are not folded into hours, so 3725 s reads
        // "62:05".
        return (seconds / 60) + ":" + String.format("%02d", seconds % 60);
    }

    /** Severity by type: grid outages and DDoS amber, the rest red. */
    private static int colorFor(IncidentType type) {
        // Any type not named here, including types added later, falls to red.
        return switch (type) {
            case GRID_OUTAGE, DDOS -> TechPanel.WARN;
            default -> TechPanel.DANGER;
        };
    }
}
