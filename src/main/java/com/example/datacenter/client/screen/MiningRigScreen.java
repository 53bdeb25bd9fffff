/*
 * Draws and drives the mining rig panel from values the block entity holds for the client, and
 * sends the player's choices back as menu button clicks. renderBg draws the panel, slots,
 * temperature bar, six text readouts, dust bar, filter line, software row, overclock dial, payout
 * toggle and algorithm header. render then draws the open algorithm list above everything else,
 * plus the software tooltip. mouseClicked offers each click to the software row, the overclock
 * dial, the payout toggle and the dropdown in that order, and stops at the first that takes it.
 * The dropdownOpen flag is the only state the screen keeps itself, and it hides and disables the
 * payout toggle while the list is open.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.Config;
import com.example.datacenter.mining.BitcoinDifficultyHistory;
import com.example.datacenter.mining.ChiaNetworkSpace;
import com.example.datacenter.mining.EthereumNetworkHashrate;
import com.example.datacenter.mining.KaspaNetworkHashrate;
import com.example.datacenter.mining.LitecoinNetworkHashrate;
import com.example.datacenter.mining.MiningAlgorithm;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.mining.MiningRigBlockEntity;
import com.example.datacenter.mining.MiningRigMenu;
import com.example.datacenter.mining.MoneroNetworkHashrate;
import com.example.datacenter.util.ByteFormat;
import com.example.datacenter.util.HashrateFormat;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Mining rig UI: algorithm dropdown header, pool/solo payout toggle, live
 * rate, energy, hashrate, the network's hashrate on the world date, cooling,
 * rig temperature, dust and filter readouts.
 */
public class MiningRigScreen extends TechPanelScreen<MiningRigMenu> {
    /**
     * Vertical step between the six stacked text readouts under the temperature bar.
     */
    private static final int LINE_HEIGHT = 10;
    private static final int DROPDOWN_WIDTH = 92;
    private static final int DROPDOWN_HEIGHT = 12;
    private static final int DROPDOWN_Y = 6;
    private static final int DROPDOWN_ROW_HEIGHT = 12;
    private static final int PAYOUT_W = 84;
    private static final int PAYOUT_H = 12;

    /**
     * Set by a click on the header and cleared by any later click. While true, render draws the
     * list and the payout toggle is neither drawn nor clickable.
     */
    private boolean dropdownOpen = false;

    public MiningRigScreen(MiningRigMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 302;
        // The player's inventory label sits low because the rig readouts, overclock dial and
        // software row fill the top of this tall panel.
        this.inventoryLabelY = 198;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);
        for (Slot slot : menu.slots) {
            TechPanel.slot(g, leftPos + slot.x - 1, topPos + slot.y - 1, TechPanel.ACCENT);
        }

        MiningRigBlockEntity be = menu.getBlockEntity();
        MiningAlgorithm algorithm = be.getClientAlgorithm();
        long hashrate = be.getClientHashrate();

        float tempC = be.getClientRigTempC();
        int barX = leftPos + 8;
        int barW = 100;
        int barY = topPos + 61;
        // Maps 20°C to an empty bar and 150°C to a full one. For example, 85°C gives (85 - 20) /
        // 130 = 0.5. Readings outside that range give a fill below 0 or above 1.
        float heatFill = (tempC - 20.0F) / 130.0F;
        TechPanel.bar(g, barX, barY, barW, 6, heatFill, heatColor(tempC));
        g.drawString(font, Math.round(tempC) + "\u00B0C", barX + barW + 6, barY - 1, heatColor(tempC), true);

        String rateText = "Rate: " + formatRatePerHour(algorithm, be.getClientRatePerHour());
        // The Doge bonus is appended only for Scrypt and only when its rate is positive, so a zero
        // bonus adds no text.
        if (algorithm == MiningAlgorithm.SCRYPT && be.getClientDogeRatePerHour() > 0) {
            rateText += " (+" + formatDogeBonusPerHour(be.getClientDogeRatePerHour()) + ")";
        }
        String energyLine = "FE: " + roundEnergyForDisplay(be.getClientEnergyStored())
                + " / " + be.getClientEnergyMax() + " (" + be.getClientPowerDemand() + " FE/t)";
        // For Chia the block entity's hashrate figure is plotted space, so it is shown as bytes
        // rather than as a hash rate.
        String hashLine = (algorithm == MiningAlgorithm.CHIA ? "Plotted: " : "Hashrate: ")
                + (algorithm == MiningAlgorithm.CHIA ? ByteFormat.format(hashrate) : HashrateFormat.format(hashrate));
        String netLine = networkLine(algorithm, hashrate);
        // Each cooling mode code picks one wording. Code 0 and any unlisted code fall to the
        // open-air line. Codes 1 and 6 show no wattage.
        String coolLine = switch (be.getClientMode()) {
            case 1 -> "Cooling: sealed room " + Math.round(be.getClientRoomTempC()) + "\u00B0C";
            case 2 -> "Cooling: blocked, " + be.getClientCapacityWatts() + "W";
            case 3 -> "Cooling: exhaust blocked, " + be.getClientCapacityWatts() + "W";
            case 4 -> "Cooling: intake blocked, " + be.getClientCapacityWatts() + "W";
            case 5 -> "Cooling: large interior, " + be.getClientCapacityWatts() + "W";
            case 6 -> "Cooling: not simulated";
            default -> "Cooling: open air, " + be.getClientCapacityWatts() + "W";
        };
        String airLine = "In: " + Math.round(be.getClientIntakeTempC())
                + "\u00B0C  Out: " + Math.round(be.getClientExhaustTempC()) + "\u00B0C";

        // The text block starts 12 px below the temperature bar. The six lines then follow at
        // LINE_HEIGHT steps, so the last line sits at textY + 50.
        int textY = barY + 12;
        g.drawString(font, rateText, leftPos + 8, textY, TechPanel.ACCENT, true);
        g.drawString(font, energyLine, leftPos + 8, textY + LINE_HEIGHT, TechPanel.TEXT, true);
        g.drawString(font, hashLine, leftPos + 8, textY + LINE_HEIGHT * 2, TechPanel.TEXT, true);
        g.drawString(font, netLine, leftPos + 8, textY + LINE_HEIGHT * 3, TechPanel.TEXT_MUTED, true);
        g.drawString(font, coolLine, leftPos + 8, textY + LINE_HEIGHT * 4, TechPanel.TEXT_MUTED, true);
        g.drawString(font, airLine, leftPos + 8, textY + LINE_HEIGHT * 5, TechPanel.TEXT_MUTED, true);

        float dustPercent = be.getClientDustPercent();
        // The dust bar goes one line-height below the sixth text line, plus a 4 px gap.
        int dustY = textY + LINE_HEIGHT * 6 + 4;
        TechPanel.bar(g, barX, dustY, barW, 6, dustPercent / 100.0F, dustColor(dustPercent));
        g.drawString(font, "Dust: " + Math.round(dustPercent) + "%",
                barX + barW + 6, dustY - 1, dustColor(dustPercent), true);

        float filterPercent = be.getClientFilterPercent();
        // A negative filter percentage stands for no filter fitted. Zero still reads as "0% left".
        String filterText = filterPercent < 0.0F
                ? "Filter: none" : "Filter: " + Math.round(filterPercent) + "% left";
        g.drawString(font, filterText, leftPos + 8, dustY + 12, TechPanel.TEXT_MUTED, true);

        // Operating system row.
        SoftwareRow.render(g, font, leftPos + 8, topPos + 175,
                menu.getBlockEntity().getClientOperatingSystem(),
                menu.getBlockEntity().getClientReinstallTicks(),
                menu.getBlockEntity().getClientSoftwareChoices(), mouseX, mouseY);

        // The dial's position (y 161) and the software row's (y 175) are repeated in render and
        // mouseClicked. Moving either one means changing every copy, or drawing and hit-testing
        // fall out of step.
        OverclockDial.render(g, font, leftPos + 8, topPos + 161,
                menu.getBlockEntity().getClientOverclockStep(), mouseX, mouseY);

        renderPayoutToggle(g, mouseX, mouseY);

        renderDropdownHeader(g, algorithm);
    }

    /**
     * Right-aligned with an 8 px margin, like dropdownX. Being narrower than the dropdown, the
     * toggle shares only its right edge. The same function is used for drawing and for the click
     * test.
     */
    private int payoutX() { return leftPos + imageWidth - 8 - PAYOUT_W; }

    private int payoutY() { return topPos + 40; }

    /** Pool / solo toggle, shown for SHA-256 only. Sits below the algorithm dropdown. */
    private void renderPayoutToggle(GuiGraphics g, int mouseX, int mouseY) {
        // The open algorithm list begins at topPos + 18 and grows 12 px per option, so it can
        // cover the toggle at topPos + 40. Hiding the toggle keeps the two from overlapping.
        if (dropdownOpen) return;
        if (menu.getBlockEntity().getClientAlgorithm() != MiningAlgorithm.SHA256) return;
        int mode = menu.getBlockEntity().getClientPayoutMode();
        int here = menu.getBlockEntity().getClientSoloBlocksHere();

        int x = payoutX();
        int y = payoutY();
        // Mode 2 (before pools exist) is drawn greyed out. mouseClicked ignores it.
        boolean pre27 = mode == 2;
        boolean hover = mouseX >= x && mouseX < x + PAYOUT_W
                && mouseY >= y && mouseY < y + PAYOUT_H;
        String label = switch (mode) {
            case 1, 2 -> "Solo: " + here + (here == 1 ? " block" : " blocks");
            default -> String.format(Locale.ROOT, "Pool (%.0f%% fee)",
                    Config.POOL_FEE_PERCENT.get());
        };
        // Fill colour priority is greyed-out first, then hover, then solo (warn) versus pool (dim
        // accent).
        g.fill(x, y, x + PAYOUT_W, y + PAYOUT_H,
                pre27 ? TechPanel.SLOT_BG : hover ? TechPanel.GOOD : mode == 1 ? TechPanel.WARN : TechPanel.ACCENT_DIM);
        // The label is centred by halving the space the text leaves inside the 84 px box.
        g.drawString(font, label, x + (PAYOUT_W - font.width(label)) / 2, y + 2,
                pre27 ? TechPanel.TEXT_MUTED : hover ? TechPanel.OUTLINE : TechPanel.TEXT, false);

        if (hover) {
            List<Component> tip = new ArrayList<>();
            tip.add(Component.literal(mode == 0
                    ? "Steady share of every block, minus the pool's cut. Click for solo."
                    : mode == 1
                    ? "Whole blocks, fees included, when your hash hits. Click for pool."
                    : "No mining pool exists before 27 Nov 2010 - everyone mines solo."));
            if (mode != 0) {
                // This rig's share of the Bitcoin network and the expected time between solo blocks.
                OptionalDouble network = Minecraft.getInstance().level == null
                        ? OptionalDouble.empty()
                        : BitcoinDifficultyHistory.networkHashrateOn(
                                MiningEra.currentDate(Minecraft.getInstance().level));
                long h = menu.getBlockEntity().getClientHashrate();
                if (network.isPresent() && h > 0) {
                    // The rig's fraction of the total hash power, counting itself. For example, h
                    // = 1e12 against a network of 9e12 gives a share of 0.1, so 10 / 0.1 = 100
                    // minutes per block. Under 120 minutes this shows as "100 min", under 2880
                    // (two days) as hours, and beyond that as days.
                    double share = (double) h / (network.getAsDouble() + h);
                    // Assumes a 10-minute average Bitcoin block interval, scaled by the inverse of
                    // the share.
                    double minutes = 10.0 / share;
                    tip.add(Component.literal(String.format(Locale.ROOT,
                            "Your share: %.4g%% - one block every ~%s on average",
                            share * 100.0,
                            minutes < 120 ? Math.round(minutes) + " min"
                                    : minutes < 2880
                                    ? String.format(Locale.ROOT, "%.1f h", minutes / 60)
                                    : String.format(Locale.ROOT, "%.0f days", minutes / 1440))));
                }
                tip.add(Component.literal("This rig: " + here + " blocks - world: "
                        + menu.getBlockEntity().getClientSoloBlocks()));
                tip.add(Component.translatable("machine.datacenter.owner",
                        menu.getBlockEntity().getClientOwnerName()));
                // Only the pre-pool mode adds the note about when pools become available.
                if (mode == 2) tip.add(Component.literal("Pools open on 27 Nov 2010."));
            } else {
                tip.add(Component.literal("Solo blocks found in this world: "
                        + menu.getBlockEntity().getClientSoloBlocks()));
            }
            g.renderComponentTooltip(font, tip, mouseX, mouseY);
        }
    }

    /**
     * Green below 33%, warn from 33% and danger from 66%.
     */
    private static int dustColor(float dustPercent) {
        if (dustPercent >= 66.0F) return TechPanel.DANGER;
        if (dustPercent >= 33.0F) return TechPanel.WARN;
        return TechPanel.GOOD;
    }

    /**
     * Green up to 85°C, warn above 85°C, and danger from 100°C.
     */
    private static int heatColor(float tempC) {
        if (tempC >= 100.0F) return TechPanel.DANGER;
        if (tempC > 85.0F) return TechPanel.WARN;
        return TechPanel.GOOD;
    }

    /** The algorithm picker: current algorithm as a header button across the top. */
    private void renderDropdownHeader(GuiGraphics g, MiningAlgorithm current) {
        int dx = dropdownX();
        int dy = topPos + DROPDOWN_Y;
        g.fill(dx, dy, dx + DROPDOWN_WIDTH, dy + DROPDOWN_HEIGHT, TechPanel.SLOT_BG);
        g.fill(dx, dy, dx + DROPDOWN_WIDTH, dy + 1, TechPanel.ACCENT);
        g.fill(dx, dy + DROPDOWN_HEIGHT - 1, dx + DROPDOWN_WIDTH, dy + DROPDOWN_HEIGHT, TechPanel.ACCENT);
        // The arrow reflects dropdownOpen: "^" when the list is showing, "v" when it is closed.
        String label = current.getLabel() + (dropdownOpen ? " ^" : " v");
        g.drawString(font, label, dx + 4, dy + 2, TechPanel.TEXT, false);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Drawn after super.render so the list covers the slots and items that the base screen has
        // just drawn.
        if (dropdownOpen) renderDropdownList(g, menu.getBlockEntity().getClientAlgorithm());
        // The software tooltip is checked each frame with the same row coordinates used in
        // renderBg. A null result means the pointer is not over an entry.
        List<Component> softwareTip = SoftwareRow.tooltip(leftPos + 8, topPos + 175,
                menu.getBlockEntity().getClientOperatingSystem(),
                menu.getBlockEntity().getClientSoftwareChoices(), mouseX, mouseY, imageWidth - 16);
        if (softwareTip != null) g.renderComponentTooltip(font, softwareTip, mouseX, mouseY);
    }

    private void renderDropdownList(GuiGraphics g, MiningAlgorithm current) {
        int dx = dropdownX();
        List<MiningAlgorithm> opts = availableAlgorithms();
        int listTop = topPos + DROPDOWN_Y + DROPDOWN_HEIGHT;
        g.pose().pushPose();
        // Raises the list's depth so items drawn earlier in the frame do not show through it.
        g.pose().translate(0, 0, 400);
        // The outline box is 2 px taller than the rows, leaving a 1 px border above and below
        // them.
        g.fill(dx, listTop, dx + DROPDOWN_WIDTH,
                listTop + opts.size() * DROPDOWN_ROW_HEIGHT + 2, TechPanel.OUTLINE);
        for (int i = 0; i < opts.size(); i++) {
            // Rows start 1 px below listTop. handleDropdownClick reproduces this by using dy +
            // DROPDOWN_HEIGHT + 1 as its top.
            int y = listTop + 1 + i * DROPDOWN_ROW_HEIGHT;
            boolean selected = opts.get(i) == current;
            g.fill(dx + 1, y, dx + DROPDOWN_WIDTH - 1, y + DROPDOWN_ROW_HEIGHT,
                    selected ? TechPanel.ACCENT_DIM : TechPanel.SLOT_BG);
            g.drawString(font, opts.get(i).getLabel(), dx + 4, y + 2, TechPanel.TEXT, false);
        }
        g.pose().popPose();
    }

    private int dropdownX() { return leftPos + imageWidth - 8 - DROPDOWN_WIDTH; }

    /**
     * SHA-256 is always offered; every other algorithm only once its network
     * has a figure on the world's current date.
     */
    private List<MiningAlgorithm> availableAlgorithms() {
        // Insertion order decides which row shows which algorithm. The click handler rebuilds this
        // same list to turn a row index back into an algorithm, so both must see the same date to
        // agree.
        List<MiningAlgorithm> result = new ArrayList<>();
        result.add(MiningAlgorithm.SHA256);
        Minecraft mc = Minecraft.getInstance();
        // With no client level, only SHA-256 is offered.
        if (mc.level != null) {
            java.time.LocalDate date = MiningEra.currentDate(mc.level);
            // Ethash needs a published chain on the date.
            if (EthereumNetworkHashrate.hashrateOn(date).isPresent()) {
                result.add(MiningAlgorithm.ETHASH);
            }
            // kHeavyHash needs the Kaspa chain to exist on the date.
            if (KaspaNetworkHashrate.hashrateOn(date).isPresent()) {
                result.add(MiningAlgorithm.KHEAVYHASH);
            }
            // Chia needs a netspace figure.
            if (ChiaNetworkSpace.netspaceOn(date).isPresent()) {
                result.add(MiningAlgorithm.CHIA);
            }
            // RandomX needs a Monero network rate on the date.
            if (MoneroNetworkHashrate.hashrateOn(date).isPresent()) {
                result.add(MiningAlgorithm.RANDOMX);
            }
            // Scrypt needs a Litecoin network hashrate on the date.
            if (LitecoinNetworkHashrate.hashrateOn(date).isPresent()) {
                result.add(MiningAlgorithm.SCRYPT);
            }
        }
        return result;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The software row and overclock dial take a click first. If one consumes it, the payout
        // toggle and dropdown never see it.
        if (SoftwareRow.click(mouseX, mouseY, leftPos + 8, topPos + 175,
                menu.getBlockEntity().getClientSoftwareChoices(), menu.containerId)) {
            return true;
        }
        if (OverclockDial.click(mouseX, mouseY, leftPos + 8, topPos + 161,
                menu.getBlockEntity().getClientOverclockStep(), menu.containerId,
                MiningRigMenu.OVERCLOCK_DOWN_BUTTON, MiningRigMenu.OVERCLOCK_UP_BUTTON)) {
            return true;
        }
        if (button == 0 && !dropdownOpen) {
            // Mode 2 (before pools exist) leaves the toggle inert.
            int mode = menu.getBlockEntity().getClientPayoutMode();
            if (mode != 2
                    && mouseX >= payoutX() && mouseX < payoutX() + PAYOUT_W
                    && mouseY >= payoutY() && mouseY < payoutY() + PAYOUT_H) {
                Minecraft mc = Minecraft.getInstance();
                if (mc.gameMode != null) {
                    // Button id 100 asks the menu to switch payout mode. Algorithm choices use the
                    // algorithm's ordinal as their id instead.
                    mc.gameMode.handleInventoryButtonClick(menu.containerId, 100);
                }
                return true;
            }
        }
        // Only the left button reaches the dropdown. Other buttons pass straight to the base
        // screen.
        if (button == 0 && handleDropdownClick(mouseX, mouseY)) return true;
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Two-step dropdown: click the header to toggle, then click a row to
     * apply; any other click just closes the list. Returns true when consumed.
     */
    private boolean handleDropdownClick(double mouseX, double mouseY) {
        int dx = dropdownX();
        int dy = topPos + DROPDOWN_Y;

        if (mouseX >= dx && mouseX < dx + DROPDOWN_WIDTH
                && mouseY >= dy && mouseY < dy + DROPDOWN_HEIGHT) {
            // A click on the header flips the list, so a second header click closes it without
            // changing anything.
            dropdownOpen = !dropdownOpen;
            return true;
        }

        if (dropdownOpen) {
            List<MiningAlgorithm> opts = availableAlgorithms();
            int listTop = dy + DROPDOWN_HEIGHT + 1;
            if (mouseX >= dx && mouseX < dx + DROPDOWN_WIDTH
                    && mouseY >= listTop && mouseY < listTop + opts.size() * DROPDOWN_ROW_HEIGHT) {
                // Rows are 12 px tall. For example, a click at listTop + 30 gives index 2, the
                // third algorithm in availableAlgorithms order.
                int index = (int) ((mouseY - listTop) / DROPDOWN_ROW_HEIGHT);
                dropdownOpen = false;
                // The bounds check above already confines the index to the list, so this guard
                // only skips a click whose index falls outside it.
                if (index >= 0 && index < opts.size()) {
                    Minecraft mc = Minecraft.getInstance();
                    if (mc.gameMode != null) {
                        // The server receives the enum ordinal, so the order of MiningAlgorithm
                        // constants is part of the client–server contract.
                        mc.gameMode.handleInventoryButtonClick(menu.containerId, opts.get(index).ordinal());
                    }
                }
                return true;
            }
            // Any click outside the header and rows closes the list and is consumed, so it does
            // not also reach slots underneath.
            dropdownOpen = false;
            return true;
        }
        // Reached only when the list is closed and the header was missed, letting the base screen
        // handle the click.
        return false;
    }

    private static String formatDogeBonusPerHour(long koinuPerHour) {
        // Divides by 1e8 to express the rate in whole coins. For example, 150,000,000 gives
        // "1.50000000 DOGE/h".
        double doge = koinuPerHour / 100_000_000.0;
        // Rates below 1e-8 would print as all zeros at eight decimals, so they switch to
        // scientific notation.
        if (doge < 0.00000001) {
            return String.format(Locale.ROOT, "%.2e DOGE/h", doge);
        }
        return String.format(Locale.ROOT, "%.8f DOGE/h", doge);
    }

    private static String formatRatePerHour(MiningAlgorithm algorithm, long unitsPerHour) {
        // Chia mines XCH (12 decimals) and RandomX mines XMR (also 12
        // decimals); every other algorithm's coin is 8.
        boolean twelve = algorithm == MiningAlgorithm.CHIA || algorithm == MiningAlgorithm.RANDOMX;
        // Twelve-decimal coins divide by 1e12, all others by 1e8. For example, 5,000 units of BTC
        // gives 0.00005000 BTC/h.
        double perHour = unitsPerHour / (twelve ? 1e12 : 1e8);
        String suffix = switch (algorithm) {
            case ETHASH -> " ETH/h";
            case KHEAVYHASH -> " KAS/h";
            case CHIA -> " XCH/h";
            case RANDOMX -> " XMR/h";
            case SCRYPT -> " LTC/h";
            default -> " BTC/h";
        };
        // Scientific notation is used only for positive rates too small for eight decimals. A zero
        // rate still prints as 0.00000000.
        if (unitsPerHour > 0 && perHour < 0.00000001) {
            return String.format(Locale.ROOT, "%.2e%s", perHour, suffix);
        }
        return String.format(Locale.ROOT, "%.8f%s", perHour, suffix);
    }

    private String networkLine(MiningAlgorithm algorithm, long hashrate) {
        Minecraft mc = Minecraft.getInstance();
        // With no client level there is no world date to look the network figure up on.
        if (mc.level == null) return "Network: -";
        java.time.LocalDate date = MiningEra.currentDate(mc.level);
        java.util.OptionalDouble network = switch (algorithm) {
            case ETHASH -> EthereumNetworkHashrate.hashrateOn(date);
            case KHEAVYHASH -> KaspaNetworkHashrate.hashrateOn(date);
            case CHIA -> ChiaNetworkSpace.netspaceOn(date);
            case RANDOMX -> MoneroNetworkHashrate.hashrateOn(date);
            case SCRYPT -> LitecoinNetworkHashrate.hashrateOn(date);
            default -> BitcoinDifficultyHistory.networkHashrateOn(date);
        };
        // An empty result means the chain has no figure yet on the world date. A zero or negative
        // value is treated as mining having ended.
        if (network.isEmpty()) return "Network: no chain yet";
        double value = network.getAsDouble();
        if (value <= 0) return "Network: mining ended (PoS)";
        // Chia netspace below 1e18 bytes is cast to long for ByteFormat. Larger values are printed
        // directly in exabytes, so 2.5e19 bytes gives "25.0 EB".
        String formatted = algorithm == MiningAlgorithm.CHIA
                ? (value < 1e18 ? ByteFormat.format((long) value) : String.format(Locale.ROOT, "%.1f EB", value / 1e18))
                : HashrateFormat.format(value);
        return "Network: " + formatted;
    }
}
