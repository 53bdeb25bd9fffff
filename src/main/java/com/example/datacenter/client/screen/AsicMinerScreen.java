/*
 * Draws the ASIC miner panel from the block entity's client-synced fields: five status lines (coin
 * rate, power, hashrate, network hashrate at the world's mining-era date, and temperature with
 * airflow or coolant-loop detail), then a full-width bitstream selector for programmable specs
 * only. The panel height and the inventory label follow the menu's player-inventory top, not fixed
 * numbers. A click on the selector sends the next supported algorithm's ordinal as a menu button
 * id. renderSelector and handleSelectorClick both build the strip's rectangle from selectorY, so
 * the two must change together.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.asic.AsicMinerBlockEntity;
import com.example.datacenter.asic.AsicMinerMenu;
import com.example.datacenter.mining.BitcoinDifficultyHistory;
import com.example.datacenter.mining.EthereumNetworkHashrate;
import com.example.datacenter.mining.KaspaNetworkHashrate;
import com.example.datacenter.mining.LitecoinNetworkHashrate;
import com.example.datacenter.mining.MiningAlgorithm;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.util.HashrateFormat;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class AsicMinerScreen extends TechPanelScreen<AsicMinerMenu> {
    private static final int LINE_HEIGHT = 10;
    /** How many status lines sit above the selector. */
    private static final int STATUS_LINES = 5;
    /** Height of the bitstream selector strip. */
    private static final int SELECTOR_HEIGHT = 16;
    /** Horizontal inset of the selector. */
    private static final int SELECTOR_INSET = 8;

    public AsicMinerScreen(AsicMinerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        // The menu computes its own slot positions, so size the panel and the
        // inventory label to match.
        this.imageHeight = menu.getPlayerInvTop() + 72 + 20;
        // The inventory label sits 12 px above the menu's own player-inventory top.
        this.inventoryLabelY = menu.getPlayerInvTop() - 12;
    }

    /** Vertical position of the bitstream selector strip. */
    private int selectorY() {
        // Status lines start at topPos + 20 and take 5 × 10 = 50 px, so with the 6 px gap the
        // strip starts at topPos + 76. Changing STATUS_LINES or LINE_HEIGHT moves the drawing and
        // the hit test together.
        return this.topPos + 20 + STATUS_LINES * LINE_HEIGHT + 6; // below status block
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(guiGraphics, leftPos, topPos, imageWidth, imageHeight);

        // Whatever slots the menu created each get a well, drawn one pixel up and left of the slot
        // position.
        for (Slot slot : menu.slots) {
            TechPanel.slot(guiGraphics, leftPos + slot.x - 1, topPos + slot.y - 1, TechPanel.ACCENT);
        }

        AsicMinerBlockEntity be = menu.getBlockEntity();
        long hashrate = be.getClientHashrate();
        MiningAlgorithm algo = be.getClientAlgorithm();

        // Rate in the selected algorithm's coin; solo payout and the scrypt DOGE
        // bonus are appended inline.
        String rate = "Rate: " + formatRatePerHour(algo, be.getClientRatePerHour());
        // On SHA-256, any non-zero payout mode appends the synced count of solo blocks.
        if (algo == MiningAlgorithm.SHA256 && be.getClientPayoutMode() != 0) {
            rate += " (solo, " + be.getClientSoloBlocksHere() + " blocks)";
        }
        if (algo == MiningAlgorithm.SCRYPT && be.getClientDogeRatePerHour() > 0) {
            rate += " (+" + formatDogeBonusPerHour(be.getClientDogeRatePerHour()) + ")";
        }
        // Compares the power actually delivered with the spec's rated draw, both in FE per tick.
        String power = "Power: " + be.getClientPowerDelivered() + " / "
                + be.getSpec().powerDrawWatts() + " FE/t";
        String hashLine = "Hashrate: " + HashrateFormat.format(hashrate);
        String netInfo = networkLine(algo, hashrate);

        int statusY = this.topPos + 20;
        guiGraphics.drawString(font, rate, leftPos + 8, statusY, TechPanel.ACCENT, true);
        guiGraphics.drawString(font, power, leftPos + 8, statusY + LINE_HEIGHT, TechPanel.TEXT, true);
        guiGraphics.drawString(font, hashLine, leftPos + 8, statusY + LINE_HEIGHT * 2, TechPanel.TEXT, true);
        guiGraphics.drawString(font, netInfo, leftPos + 8, statusY + LINE_HEIGHT * 3, TechPanel.TEXT_MUTED, true);

        // Temperature is synced in tenths of a degree, so 853 becomes 85.3 °C.
        float tempC = be.getClientTempDeciC() / 10.0f;
        String where = switch (be.getClientMode()) {
            case 1 -> "sealed room";
            case 2 -> "blocked";
            case 3 -> "exhaust blocked";
            case 4 -> "intake blocked";
            case 5 -> "large interior";
            default -> "open air";
        };
        // Liquid-cooled units report the loop (flow, cold and hot stock) instead
        // of the airflow situation, and a dry loop reads red.
        int tempColor = tempC >= 100 ? TechPanel.DANGER : tempC >= 85 ? TechPanel.WARN : TechPanel.TEXT;
        if (be.getSpec().liquidCooled()) {
            // A flow of zero or less forces DANGER whatever the temperature. The coolant text then
            // replaces the airflow description from the mode switch.
            boolean loopDry = be.getClientFlowMb() <= 0;
            where = String.format(Locale.ROOT, "water %d mB/t, %d in / %d hot",
                    be.getClientFlowMb(), be.getClientWaterMb(), be.getClientHotMb());
            if (loopDry) {
                tempColor = TechPanel.DANGER;
            }
        }
        // The line is cut to imageWidth - 16 = 160 px, so long coolant text is truncated instead
        // of running past the panel edge.
        guiGraphics.drawString(
                font,
                font.plainSubstrByWidth(String.format(Locale.ROOT,
                                "Temp: %.1f\u00b0C (%s)", tempC, where), imageWidth - 16),
                leftPos + 8, statusY + LINE_HEIGHT * 4, tempColor, true);

        // Only programmable miners get the bitstream selector.
        if (be.getSpec().isProgrammable()) {
            renderSelector(guiGraphics, algo, mouseX, mouseY);
        }
    }

    private void renderSelector(GuiGraphics guiGraphics, MiningAlgorithm algo,
                                int mouseX, int mouseY) {
        int x = leftPos + SELECTOR_INSET;
        int y = selectorY();
        int w = imageWidth - SELECTOR_INSET * 2;
        // The bounds are half-open, the same test handleSelectorClick uses, so the hover highlight
        // matches the clickable area exactly.
        boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + SELECTOR_HEIGHT;
        guiGraphics.fill(x, y, x + w, y + SELECTOR_HEIGHT,
                hovered ? TechPanel.GOOD : TechPanel.ACCENT_DIM);
        String label = "Bitstream: " + algo.getLabel();
        guiGraphics.drawString(font, label, x + 4, y + 4,
                hovered ? TechPanel.OUTLINE : TechPanel.TEXT, false);
        String hint = "click to reflash";
        guiGraphics.drawString(font, hint, x + w - 4 - font.width(hint), y + 4,
                hovered ? TechPanel.OUTLINE : TechPanel.TEXT_MUTED, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click can reach the selector. When it hits, the click is consumed and super
        // never sees it.
        if (button == 0 && handleSelectorClick(mouseX, mouseY)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private boolean handleSelectorClick(double mouseX, double mouseY) {
        var be = menu.getBlockEntity();
        // For non-programmable miners no strip is drawn, so the click falls through to the normal
        // container handling.
        if (!be.getSpec().isProgrammable()) {
            return false;
        }
        int x = leftPos + SELECTOR_INSET;
        int y = selectorY();
        int w = imageWidth - SELECTOR_INSET * 2;
        if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + SELECTOR_HEIGHT) {
            return false;
        }
        // Cycle to the next supported algorithm. The button id is the
        // algorithm's ordinal.
        List<MiningAlgorithm> supported =
                be.getSpec().supportedAlgorithms();
        // indexOf gives -1 when the current algorithm is not in the list, and (-1 + 1) % size
        // picks the first entry. With three supported algorithms and the current one at index 2,
        // the click wraps to index 0.
        int current = supported.indexOf(be.getClientAlgorithm());
        MiningAlgorithm next =
                supported.get((current + 1) % supported.size());
        Minecraft mc = Minecraft.getInstance();
        // The method returns true even when there is no gameMode, so the click is still consumed.
        if (mc.gameMode != null) {
            mc.gameMode.handleInventoryButtonClick(menu.containerId, next.ordinal());
        }
        return true;
    }

    /**
     * DOGE bonus per hour from koinu (10^-8 DOGE); values below 10^-8 use
     * scientific notation.
     */
    private static String formatDogeBonusPerHour(long koinuPerHour) {
        // Koinu are converted to DOGE by dividing by 10^8, so 250_000_000 prints as "2.50000000
        // DOGE/h".
        double doge = koinuPerHour / 100_000_000.0;
        if (doge < 0.00000001) {
            return String.format(Locale.ROOT, "%.2e DOGE/h", doge);
        }
        return String.format(Locale.ROOT, "%.8f DOGE/h", doge);
    }

    /**
     * Coin rate per hour. The stat is 10^8-scaled integer units; a positive
     * rate below 10^-8 coins switches to scientific notation so it never
     * prints as all zeros.
     */
    private static String formatRatePerHour(
            MiningAlgorithm algo, long unitsPerHour) {
        // Units are divided by 10^8, so 150_000_000 gives "1.50000000". Any algorithm other than
        // ETHASH, KHEAVYHASH or SCRYPT is labelled BTC.
        double rate = unitsPerHour / 100_000_000.0;
        String symbol = switch (algo) {
            case ETHASH -> " ETH/h";
            case KHEAVYHASH -> " KAS/h";
            case SCRYPT -> " LTC/h";
            default -> " BTC/h";
        };
        if (unitsPerHour > 0 && rate < 0.00000001) {
            return String.format(Locale.ROOT, "%.2e%s", rate, symbol);
        }
        return String.format(Locale.ROOT, "%.8f%s", rate, symbol);
    }

    /**
     * Network hashrate for the selected algorithm at the world's current
     * mining-era date.
     */
    private String networkLine(MiningAlgorithm algo, long equivalent) {
        Minecraft mc = Minecraft.getInstance();
        // The era date is read from the client level, so without a level the line is only a
        // placeholder.
        if (mc.level == null) {
            return "Network: -";
        }
        LocalDate date = MiningEra.currentDate(mc.level);
        // Each lookup returns an empty value for a date it has no data for, and that case is shown
        // as "no chain yet".
        OptionalDouble network = switch (algo) {
            case ETHASH -> EthereumNetworkHashrate.hashrateOn(date);
            case KHEAVYHASH -> KaspaNetworkHashrate.hashrateOn(date);
            case SCRYPT -> LitecoinNetworkHashrate.hashrateOn(date);
            default -> BitcoinDifficultyHistory.networkHashrateOn(date);
        };
        if (network.isEmpty()) {
            return "Network: no chain yet";
        }
        return "Network: " + HashrateFormat.format(network.getAsDouble());
    }
}
