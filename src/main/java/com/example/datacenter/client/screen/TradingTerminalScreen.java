/*
 * Draws a coin trading terminal: one tab per CoinMarket entry, a log-scale chart of the selected
 * coin's price over the last 365 simulated days, a position summary, and seven trade buttons. The
 * selected coin lives only in this screen's coin field and starts at 0 for each new screen. Trades
 * reach the server as container button ids coin*10 + button index, which stay distinct while there
 * are at most ten buttons. Tab and button rectangles are computed identically in renderBg and
 * mouseClicked and must stay aligned.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.trading.CoinMarket;
import com.example.datacenter.trading.TradingTerminalMenu;
import com.example.datacenter.util.UsdFormat;

import java.time.LocalDate;
import java.util.Locale;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The trading terminal: pick a coin in a side tab column, see a graph of that
 * coin's daily price over the last year, and buy/sell holdings.
 *
 * <p>Selling works on a share of the held position, buying on a round USD amount.
 */
public class TradingTerminalScreen extends TechPanelScreen<TradingTerminalMenu> {
    /**
     * Tabs are stacked every TAB_H + 2 = 16 px from CHART_Y at leftPos + 8, so the tab for ordinal
     * 3 starts at topPos + 68.
     */
    private static final int TAB_W = 34;
    private static final int TAB_H = 14;
    private static final int CHART_X = 46;
    private static final int CHART_Y = 20;
    private static final int CHART_W = 196;
    private static final int CHART_H = 70;
    private static final int CHART_DAYS = 365;

    /** {@link TradingTerminalMenu} button ids: {@code coin*10 + index}. */
    private static final String[] LABELS = {"Sell 10%", "Sell 50%", "Sell all",
            "Buy $100", "Buy $1k", "Buy $10k", "Buy max"};
    private static final int BTN_W = 44;
    private static final int BTN_H = 12;

    /**
     * Ordinal of the selected coin, used both to pick the chart and to build trade button ids.
     */
    private int coin = 0;

    public TradingTerminalScreen(TradingTerminalMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 250;
        this.imageHeight = 170;
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, TechPanel.TEXT, true);
    }

    /** The simulated "today" — the level's date when loaded, else the era start. */
    private LocalDate today() {
        // Without a loaded level, the chart and prices are read at the era's start date.
        var mc = Minecraft.getInstance();
        return mc.level != null ? MiningEra.currentDate(mc.level) : MiningEra.START_DATE;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);
        var be = menu;
        var today = today();
        var sel = CoinMarket.ofOrdinal(coin);

        // --- coin tabs -------------------------------------------------------------
        for (var c : CoinMarket.values()) {
            int y = topPos + CHART_Y + c.ordinal() * (TAB_H + 2);
            boolean active = c.ordinal() == coin;
            // A coin with no price today is still listed, but its ticker is drawn muted unless it
            // is the active tab.
            boolean exists = c.priceOn(today).isPresent();
            g.fill(leftPos + 8, y, leftPos + 8 + TAB_W, y + TAB_H,
                    active ? TechPanel.ACCENT : TechPanel.SLOT_BG);
            g.drawString(font, c.ticker, leftPos + 8 + (TAB_W - font.width(c.ticker)) / 2,
                    y + 3, active ? TechPanel.OUTLINE : exists ? TechPanel.TEXT : TechPanel.TEXT_MUTED, false);
        }

        // --- price chart ------------------------------------------------------------
        int cx = leftPos + CHART_X;
        int cy = topPos + CHART_Y;
        g.fill(cx, cy, cx + CHART_W, cy + CHART_H, TechPanel.OUTLINE);
        g.fill(cx + 1, cy + 1, cx + CHART_W - 1, cy + CHART_H - 1, 0xFF0F1116);

        // One sample per pixel column inside the 1 px border, so 194 samples cover the 365 days.
        int samples = CHART_W - 2;
        double[] prices = new double[samples];
        // lo starts at the largest double and hi at 0, so hi stays 0 exactly when no sample had a
        // positive price, which selects the "does not exist yet" branch.
        double lo = Double.MAX_VALUE, hi = 0;
        for (int i = 0; i < samples; i++) {
            // Oldest at the left edge, today at the right.
            LocalDate d = today.minusDays((long) ((samples - 1 - i) * (double) CHART_DAYS / samples));
            var p = sel.priceOn(d);
            // Missing or non-positive prices become NaN, which keeps them out of lo/hi and out of
            // the logarithm and leaves a gap in the line.
            prices[i] = p.isPresent() && p.getAsDouble() > 0 ? p.getAsDouble() : Double.NaN;
            if (!Double.isNaN(prices[i])) {
                lo = Math.min(lo, prices[i]);
                hi = Math.max(hi, prices[i]);
            }
        }
        if (hi > 0) {
            // Log scale keeps wide price ranges legible.
            double llo = Math.log(lo * 0.9), lhi = Math.log(hi * 1.1);
            // prev holds the previous point's y, or −1 when there is none, so the line restarts
            // after a gap instead of bridging it.
            int prev = -1;
            for (int i = 0; i < samples; i++) {
                if (Double.isNaN(prices[i])) { prev = -1; continue; }
                int row = (int) Math.round((Math.log(prices[i]) - llo) / Math.max(1e-9, lhi - llo) * (CHART_H - 4));
                int y = cy + CHART_H - 2 - row;
                int x = cx + 1 + i;
                if (prev >= 0) {
                    // A vertical run from the previous y to this y keeps steep moves connected
                    // instead of leaving scattered single pixels.
                    g.fill(x, Math.min(y, prev), x + 1, Math.max(y, prev) + 1, TechPanel.ACCENT);
                } else {
                    g.fill(x, y, x + 1, y + 1, TechPanel.ACCENT);
                }
                prev = y;
            }
            // Prices are in dollars, so they are scaled by 100 and rounded to the cents UsdFormat
            // takes.
            g.drawString(font, "high " + UsdFormat.format(Math.round(hi * 100)), cx + 4, cy + 3,
                    TechPanel.TEXT_MUTED, false);
            g.drawString(font, "low " + UsdFormat.format(Math.round(lo * 100)), cx + 4, cy + CHART_H - 11,
                    TechPanel.TEXT_MUTED, false);
        } else {
            g.drawString(font, sel.ticker + " does not exist yet", cx + 8, cy + CHART_H / 2 - 4,
                    TechPanel.TEXT_MUTED, false);
        }

        // --- position panel ------------------------------------------------------------
        OptionalDouble priceOpt = sel.priceOn(today);
        // A coin not listed today gets price 0, which shows "-", values the holding at zero and
        // disables every trade button.
        double price = priceOpt.isPresent() ? priceOpt.getAsDouble() : 0;
        double units = be.getClientUnits(sel);
        // Holdings are synced in units and converted to whole-coin amounts through unitsPerCoin
        // for display and valuation.
        double coins = units / sel.unitsPerCoin;
        int py = cy + CHART_H + 6;
        g.drawString(font, String.format(Locale.ROOT, "%s price: %s", sel.ticker,
                price > 0 ? UsdFormat.format(Math.round(price * 100)) : "-"), cx, py, TechPanel.TEXT, true);
        g.drawString(font, String.format(Locale.ROOT, "Holding: %.6f %s = %s", coins, sel.ticker,
                        UsdFormat.format(Math.round(coins * price * 100))), cx, py + 10, TechPanel.ACCENT, true);
        g.drawString(font, "Wallet: " + UsdFormat.format(be.getClientUsdCents())
                + "   fee 0.5%", cx, py + 20, TechPanel.TEXT_MUTED, true);

        // --- trade buttons --------------------------------------------------------------
        for (int i = 0; i < LABELS.length; i++) {
            // Buttons fill rows of four, so indices 4 to 6 form the second row; index 5 sits at cx
            // + 48, py + 50.
            int bx = cx + (i % 4) * (BTN_W + 4);
            int by = py + 34 + (i / 4) * (BTN_H + 4);
            // The first three are sell buttons and need a held position, while the others are buy
            // buttons and need positive wallet cents.
            boolean enabled = price > 0 && (i < 3 ? units > 0 : be.getClientUsdCents() > 0);
            boolean hover = enabled && mouseX >= bx && mouseX < bx + BTN_W && mouseY >= by && mouseY < by + BTN_H;
            g.fill(bx, by, bx + BTN_W, by + BTN_H,
                    !enabled ? TechPanel.SLOT_BG : hover ? TechPanel.GOOD : i < 3 ? TechPanel.INPUT : TechPanel.ACCENT_DIM);
            g.drawString(font, LABELS[i], bx + (BTN_W - font.width(LABELS[i])) / 2, by + 2,
                    !enabled ? TechPanel.TEXT_MUTED : hover ? TechPanel.OUTLINE : TechPanel.TEXT, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled, and tabs are checked before trade buttons; other
        // buttons and misses fall through to the vanilla handler.
        if (button == 0) {
            for (var c : CoinMarket.values()) {
                int y = topPos + CHART_Y + c.ordinal() * (TAB_H + 2);
                if (mouseX >= leftPos + 8 && mouseX < leftPos + 8 + TAB_W && mouseY >= y && mouseY < y + TAB_H) {
                    coin = c.ordinal();
                    return true;
                }
            }
            int cx = leftPos + CHART_X;
            // This recomputes the py used in renderBg (cy + CHART_H + 6), so the hit rectangles
            // match the drawn buttons.
            int py = topPos + CHART_Y + CHART_H + 6;
            for (int i = 0; i < LABELS.length; i++) {
                int bx = cx + (i % 4) * (BTN_W + 4);
                int by = py + 34 + (i / 4) * (BTN_H + 4);
                if (mouseX >= bx && mouseX < bx + BTN_W && mouseY >= by && mouseY < by + BTN_H) {
                    var mc = Minecraft.getInstance();
                    if (mc.gameMode != null) {
                        // For example, "Buy max" (index 6) on coin 2 sends id 26.
                        mc.gameMode.handleInventoryButtonClick(menu.containerId, coin * 10 + i);
                    }
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
