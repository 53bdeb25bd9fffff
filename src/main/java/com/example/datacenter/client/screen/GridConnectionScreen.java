package com.example.datacenter.client.screen;

import com.example.datacenter.power.GridConnectionBlockEntity;
import com.example.datacenter.power.GridConnectionMenu;
import com.example.datacenter.util.UsdFormat;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Hand-painted grid-connection meter screen. */
public class GridConnectionScreen extends TechPanelScreen<GridConnectionMenu> {
    // Limit buttons, four per row; the index is sent as the menu button id (6 = Unlimited).
    private static final String[] LABELS =
            {"-100 kW", "-10 kW", "-1 kW", "+1 kW", "+10 kW", "+100 kW", "Unlimited"};
    /**
     * Four 44 px buttons with 4 px gaps span 192 px, which fits the 224 px inside the 8 px
     * margins.
     */
    private static final int BTN_W = 44, BTN_H = 12;

    /** 72,000 game ticks run in one real hour. */
    private static final double TICKS_PER_REAL_HOUR = 72_000.0;

    public GridConnectionScreen(GridConnectionMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 240;
        this.imageHeight = 164;
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Draws only the title, so no player-inventory label appears.
        g.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, TechPanel.TEXT, true);
    }

    @Override
    protected void renderBg(GuiGraphics g, float pt, int mx, int my) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);

        GridConnectionBlockEntity be = menu.getBlockEntity();
        int x = leftPos + 8, y = topPos + 18;

        // Draw is read in FE and shown as kW at 1000 FE per kW.
        double drawKw = be.getClientDrawFe() / 1000.0;
        int limitKw = be.getClientLimitKw();
        // limit<=0 means unlimited; treat as "no cap" for all the cost math below.
        boolean unlimited = limitKw <= 0;
        // Prices arrive in hundredths of a cent and hours per tick in millionths, so 1250 becomes
        // 12.5 c/kWh.
        double priceCents = be.getClientPriceHundredths() / 100.0;
        double nextPriceCents = be.getClientNextYearPriceHundredths() / 100.0;
        double hoursPerTick = be.getClientHoursPerTickMicro() / 1_000_000.0;
        // Cents per real hour: the draw over one tick's worth of hours, priced, then scaled by
        // ticks per real hour. At the limit the cap itself is the load.
        double centsPerRealHourNow = be.getClientDrawFe() * hoursPerTick / 1000.0 * priceCents * TICKS_PER_REAL_HOUR;
        // The -1 is never shown, because the unlimited branch prints text instead.
        double centsPerRealHourMax = unlimited ? -1
                : limitKw * 1000.0 * hoursPerTick / 1000.0 * priceCents * TICKS_PER_REAL_HOUR;

        String limitText = unlimited ? "unlimited" : (limitKw + " kW");
        g.drawString(font, String.format(Locale.ROOT, "Drawing %.1f kW  /  limit %s", drawKw, limitText), x, y,
                be.isClientUnpaid() ? TechPanel.DANGER : TechPanel.TEXT, true);

        // Draw as a fraction of the limit.
        float frac = unlimited ? 0f : (float) Math.min(1.0, drawKw / Math.max(1, limitKw));
        TechPanel.bar(g, x, y + 10, imageWidth - 16, 6, frac, frac >= 0.95f ? TechPanel.WARN : TechPanel.ACCENT);

        // The yearly tariff - shows whether it's about to step up or down.
        String trend = nextPriceCents > priceCents + 0.005 ? "rising"
                : (nextPriceCents < priceCents - 0.005 ? "falling" : "flat");
        g.drawString(font, String.format(Locale.ROOT, "Tariff %.2f c/kWh, %s to %.2f", priceCents, trend, nextPriceCents),
                x, y + 20, TechPanel.ACCENT, true);

        // Cost read in real-world cents per real hour.
        g.drawString(font, "This draw: " + UsdFormat.format(Math.round(centsPerRealHourNow)) + " / real hour",
                x, y + 32, TechPanel.TEXT, true);
        g.drawString(font, "At the limit: " + (unlimited
                        ? "no cap - a battery bank can drain you"
                        : UsdFormat.format(Math.round(centsPerRealHourMax)) + " / real hour"),
                x, y + 42, unlimited ? TechPanel.WARN : TechPanel.TEXT_MUTED, true);

        // Wallet, the receipt, and - when it bites - the disconnect.
        g.drawString(font, "Wallet: " + UsdFormat.format(be.getClientWalletCents()), x, y + 54, TechPanel.GOOD, true);
        g.drawString(font, String.format(Locale.ROOT, "Meter: %,.1f kWh, %s paid",
                        be.getClientLifetimeWh() / 1000.0, UsdFormat.format(be.getClientLifetimePaidCents())),
                x, y + 64, TechPanel.TEXT_MUTED, true);
        if (be.isClientUnpaid()) {
            g.drawString(font, "CUT OFF - arrears " + UsdFormat.format(be.getClientOwedCents())
                            + ". Pay to restore.", x, y + 76, TechPanel.DANGER, true);
        } else {
            g.drawString(font, "Limit = what your Wallet can carry.", x, y + 76, TechPanel.TEXT_MUTED, true);
        }

        // Whole-site capacity and current use.
        int siteCap = be.getClientSiteCapacityKw();
        double siteUsedKw = be.getClientSiteUsedFe() / 1000.0;
        String siteText = siteCap <= 0
                ? String.format(Locale.ROOT, "Grid site: %,.0f kW, no cap", siteUsedKw)
                : String.format(Locale.ROOT, "Grid site: %,.0f / %,d kW", siteUsedKw, siteCap);
        // Marked FULL at 98% of capacity; a capacity of 0 or less means no cap.
        boolean siteFull = siteCap > 0 && siteUsedKw >= siteCap * 0.98;
        g.drawString(font, siteText + (siteFull ? " - FULL" : ""), x, y + 86,
                siteFull ? TechPanel.DANGER : TechPanel.TEXT_MUTED, true);

        for (int i = 0; i < LABELS.length; i++) {
            // Column is i % 4 and row is i / 4, so buttons 0–3 form the first row and 4–6 the
            // second. mouseClicked must use the same layout.
            int bx = x + (i % 4) * (BTN_W + 4), by = y + 102 + (i / 4) * (BTN_H + 4);
            // Minus buttons need a limit above 1 kW (or none set); Unlimited only when there's a limit to remove.
            boolean minus = i < 3;
            // Unlimited needs a limit to remove; minus buttons need either no limit or one above 1
            // kW.
            boolean enabled = (i == 6) ? !unlimited
                    : (!minus || unlimited || limitKw > 1);
            boolean hover = enabled && mx >= bx && mx < bx + BTN_W && my >= by && my < by + BTN_H;
            int fill = !enabled ? TechPanel.SLOT_BG : (hover ? TechPanel.GOOD : (i == 6 ? TechPanel.WARN : (minus ? TechPanel.ACCENT_DIM : TechPanel.ACCENT_DIM)));
            g.fill(bx, by, bx + BTN_W, by + BTN_H, fill);
            g.drawString(font, LABELS[i], bx + (BTN_W - font.width(LABELS[i])) / 2, by + 2,
                    !enabled ? TechPanel.TEXT_MUTED : (hover ? TechPanel.OUTLINE : TechPanel.TEXT), false);
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button == 0) {
            int x = leftPos + 8, y = topPos + 18;
            for (int i = 0; i < LABELS.length; i++) {
                int bx = x + (i % 4) * (BTN_W + 4), by = y + 102 + (i / 4) * (BTN_H + 4);
                if (mx >= bx && mx < bx + BTN_W && my >= by && my < by + BTN_H) {
                    Minecraft mc = Minecraft.getInstance();
                    // The array index is the button id, so reordering LABELS changes what each
                    // button does.
                    if (mc.gameMode != null) mc.gameMode.handleInventoryButtonClick(menu.containerId, i);
                    return true;
                }
            }
        }
        return super.mouseClicked(mx, my, button);
    }

}
