/*
 * Draws a read-only certification sheet from the terminal block entity's synced fields. The tier
 * level picks the header and the hosting bonus. The low 16 bits of the criteria mask are shared
 * out among four tier panels by CertificationAudit.tierOfCriterion, and each bit is drawn as a
 * tick when set or a cross when clear. Synced uptime seconds fill a bar toward a 600-second hold.
 * The screen adds no click handling and only reads.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.certification.CertificationAudit;
import com.example.datacenter.certification.CertificationTerminalBlockEntity;
import com.example.datacenter.certification.CertificationTerminalMenu;
import com.example.datacenter.certification.CertificationTier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Read-only certification sheet: the achieved tier and its hosting bonus, the
 * four tiers as checklists of their criteria with a tick or a cross each, and
 * the uptime held toward Tier III. No inventory, no actions; the block entity
 * owns the numbers.
 */
public class CertificationTerminalScreen extends TechPanelScreen<CertificationTerminalMenu> {

    /**
     * LINE is the pixel step between checklist rows. Two columns of COL_W starting 8 px in fill
     * 224 of the 236-pixel panel width.
     */
    private static final int LINE = 10;
    private static final int COL_W = 112;

    public CertificationTerminalScreen(CertificationTerminalMenu menu,
                                       Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 236;
        this.imageHeight = 214;
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, TechPanel.TEXT, true);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);

        CertificationTerminalBlockEntity be = this.menu.getBlockEntity();
        int mask = be.getClientCriteriaMask();
        CertificationTier tier = CertificationTier.ofLevel(be.getClientTierLevel());

        // Header: achieved tier and its hosting income bonus.
        String head = Component.translatable(tier.translationKey()).getString();
        // No tier reads muted, tiers 1 and 2 read accent, and tier 3 or higher reads green.
        int headColor = tier == CertificationTier.NONE ? TechPanel.TEXT_MUTED
                : tier.level >= 3 ? TechPanel.GOOD : TechPanel.ACCENT;
        g.drawString(font, head, leftPos + imageWidth - 8 - font.width(head), topPos + 6, headColor, true);
        // The multiplier is shown as a whole-number percentage above 1.0, so 1.15 reads "Hosting
        // +15%".
        String mult = "Hosting +" + Math.round((tier.hostingIncomeMultiplier - 1.0) * 100.0) + "%";
        g.drawString(font, mult, leftPos + 8, topPos + 18,
                tier == CertificationTier.NONE ? TechPanel.TEXT_MUTED : TechPanel.ACCENT, true);

        // Context: the room temperature and the facility's machine counts.
        String ctx = "Room " + String.format("%.1f", be.getClientRoomTempC()) + "\u00B0C  |  "
                + be.getClientMachines() + " machines, " + be.getClientCoolingUnits()
                + " cooling, " + be.getClientUpsUnits() + " UPS";
        // Cut to imageWidth - 16 = 220 px, so the room and machine counts never run past the
        // panel.
        g.drawString(font, font.plainSubstrByWidth(ctx, imageWidth - 16), leftPos + 8, topPos + 28,
                TechPanel.TEXT_MUTED, true);

        // Tiers 1-4 in a two-by-two grid, each listing its criteria.
        for (int t = 1; t <= 4; t++) {
            // Tier 3, for example, gives column 0 and row 1, so it is drawn at leftPos + 8, topPos
            // + 100. Rows are 58 px apart.
            int col = (t - 1) % 2;
            int row = (t - 1) / 2;
            int cx = leftPos + 8 + col * COL_W;
            int cy = topPos + 42 + row * 58;
            // A tier counts as reached when the achieved level is at least that tier, so achieving
            // tier 3 also greens the headings of tiers 1 and 2.
            boolean reached = tier.level >= t;
            String head2 = Component.translatable("certification.tier." + t).getString();
            g.drawString(font, head2, cx, cy, reached ? TechPanel.GOOD : TechPanel.TEXT, true);

            // Counting starts at 1 so the first criterion sits one line below the tier heading.
            int line = 1;
            for (int bit = 0; bit < 16; bit++) {
                // All 16 bits are scanned for every tier, and only those mapped to this tier are
                // listed, in bit order.
                if (CertificationAudit.tierOfCriterion(bit) != t) continue;
                // A set bit in the synced mask means the criterion is met.
                boolean ok = (mask & (1 << bit)) != 0;
                String label = Component.translatable("certification.criterion." + bit).getString();
                g.drawString(font, ok ? "\u2714" : "\u2718", cx, cy + line * LINE,
                        ok ? TechPanel.GOOD : TechPanel.DANGER, false);
                // The label is cut to COL_W - 14 = 98 px because the tick or cross takes the first
                // 10 px of the column.
                g.drawString(font, font.plainSubstrByWidth(label, COL_W - 14), cx + 10, cy + line * LINE,
                        ok ? TechPanel.TEXT : TechPanel.TEXT_MUTED, false);
                line++;
            }
        }

        // Bottom: uptime toward the 10-minute Tier III hold, as a bar.
        int uptime = be.getClientUptimeSeconds();
        // 600 seconds is the 10-minute hold shown as "10:00" in the readout.
        int needed = 600;
        // The fraction is capped at 1 for the bar, but the text keeps counting. 450 s fills 0.75
        // of the bar and reads "7:30 / 10:00".
        float frac = Math.min(1f, uptime / (float) needed);
        int bx = leftPos + 8;
        int by = topPos + imageHeight - 20;
        TechPanel.bar(g, bx, by, imageWidth - 16, 6, frac, frac >= 1f ? TechPanel.GOOD : TechPanel.ACCENT);
        String soak = "Tier III conditions held: " + (uptime / 60) + ":"
                + String.format("%02d", uptime % 60) + " / " + (needed / 60) + ":00";
        g.drawString(font, soak, bx, by - 10, TechPanel.TEXT_MUTED, true);
    }
}
