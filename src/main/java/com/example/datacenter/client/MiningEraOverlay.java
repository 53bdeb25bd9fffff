/*
 * Draws a stack of text lines in the top-left corner each frame, starting from the in-game date
 * that MiningEra derives from the client level. That date is passed to the BTC and KAS history
 * lookups. The running y coordinate only advances after a line is drawn, so values missing for a
 * day leave no gap. Prices and large magnitudes are formatted with Locale.US, so separators stay
 * the same whatever the client's locale.
 */
package com.example.datacenter.client;

import com.example.datacenter.mining.BitcoinDifficultyHistory;
import com.example.datacenter.mining.BitcoinPriceHistory;
import com.example.datacenter.mining.KaspaNetworkHashrate;
import com.example.datacenter.mining.KaspaPriceHistory;
import com.example.datacenter.mining.MiningEra;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.OptionalDouble;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;

/**
 * Top-left HUD lines: the current in-game date, then the BTC price and difficulty and the KAS price
 * and network hashrate for that day, each only when known. Hidden while the GUI is hidden.
 */
public final class MiningEraOverlay implements LayeredDraw.Layer {

    /**
     * A single shared instance. The class holds no mutable state, and the constructor is private.
     */
    public static final MiningEraOverlay INSTANCE = new MiningEraOverlay();

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final int MARGIN = 4;
    private static final int LINE_HEIGHT = 10;
    private static final int DATE_COLOR = 0xFFE7E9EE;
    private static final int PRICE_COLOR = 0xFFE8A33D;
    private static final int DIFFICULTY_COLOR = 0xFF4FD1C5;
    private static final int KAS_PRICE_COLOR = 0xFFB98FE0;
    private static final int KAS_HASHRATE_COLOR = 0xFF7EA8E0;
    /**
     * Indexed by how many times formatMagnitude divided by 1000. The last entry is the ceiling.
     */
    private static final String[] MAGNITUDE_SUFFIX = {"", "K", "M", "B", "T", "P"};

    private MiningEraOverlay() {}

    @Override
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn when no world is loaded or the player has hidden the GUI.
        if (mc.level == null || mc.options.hideGui) return;

        LocalDate today = MiningEra.currentDate(mc.level);
        int y = MARGIN;
        // The date line is always drawn, so the optional lines start one LINE_HEIGHT below it.
        guiGraphics.drawString(mc.font, today.format(FORMAT), MARGIN, y, DATE_COLOR, true);
        y += LINE_HEIGHT;
        OptionalDouble price = BitcoinPriceHistory.displayPriceOn(today);
        if (price.isPresent()) {
            guiGraphics.drawString(mc.font, "BTC: " + formatPrice(price.getAsDouble()), MARGIN, y, PRICE_COLOR, true);
            y += LINE_HEIGHT;
        }
        OptionalDouble difficulty = BitcoinDifficultyHistory.difficultyOn(today);
        if (difficulty.isPresent()) {
            guiGraphics.drawString(mc.font, "BTC Difficulty: " + formatMagnitude(difficulty.getAsDouble()),
                    MARGIN, y, DIFFICULTY_COLOR, true);
            y += LINE_HEIGHT;
        }
        OptionalDouble kasPrice = KaspaPriceHistory.priceOn(today);
        if (kasPrice.isPresent()) {
            guiGraphics.drawString(mc.font, "KAS: " + formatPrice(kasPrice.getAsDouble()), MARGIN, y, KAS_PRICE_COLOR, true);
            y += LINE_HEIGHT;
        }
        OptionalDouble kasHashrate = KaspaNetworkHashrate.hashrateOn(today);
        if (kasHashrate.isPresent()) {
            // This is the last line, so y is not advanced afterwards.
            guiGraphics.drawString(mc.font, "KAS Network: " + formatMagnitude(kasHashrate.getAsDouble()) + "H/s",
                    MARGIN, y, KAS_HASHRATE_COLOR, true);
        }
    }

    private static String formatPrice(double price) {
        // A price below 1 gets four decimals, so 0.0123 gives "$0.0123". Other prices get grouping
        // and two decimals, so 64250.5 gives "$64,250.50".
        return price < 1 ? String.format(Locale.US, "$%.4f", price) : String.format(Locale.US, "$%,.2f", price);
    }

    /** 1234567 -&gt; "1.23M" - difficulty and hashrate span many orders of magnitude. */
    private static String formatMagnitude(double value) {
        int i = 0;
        // Tracing 1234567: it becomes 1234.567 with i=1, then 1.234567 with i=2, and the loop
        // stops, giving "1.23M". The loop also stops at the "P" index, so 2e18 prints as
        // "2000.00P". Values below 1000, negatives included, keep no suffix.
        while (value >= 1000 && i < MAGNITUDE_SUFFIX.length - 1) {
            value /= 1000;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, MAGNITUDE_SUFFIX[i]);
    }
}
