package com.example.datacenter.client.screen;

import com.example.datacenter.hosting.CustomerClass;
import com.example.datacenter.hosting.HostingRackBlockEntity;
import com.example.datacenter.hosting.HostingRackMenu;
import com.example.datacenter.util.UsdFormat;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * GUI for a hosting rack. Shows rack temperature, income rate, energy, cooling state,
 * dust and filter status, reputation and customer tier, the software row and the
 * overclock dial. Drawn in the tech-panel style.
 */
public class HostingRackScreen extends TechPanelScreen<HostingRackMenu> {

    private static final int LINE_HEIGHT = 10;

    public HostingRackScreen(HostingRackMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 300;   // tall enough for the info rows above the inventory
        this.inventoryLabelY = 196;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);

        // Slot frames
        for (Slot s : this.menu.slots) {
            TechPanel.slot(g, this.leftPos + s.x - 1, this.topPos + s.y - 1, TechPanel.ACCENT);
        }

        HostingRackBlockEntity be = this.menu.getBlockEntity();

        // Heat bar: red at 100 °C and above, amber above 85 °C, green otherwise.
        float temp = be.getClientRackTempC();
        int barX = this.leftPos + 8;
        int barY = this.topPos + 61;
        int barW = 100;
        // Range 20..150 °C maps across the bar.
        float frac = (temp - 20.0f) / 130.0f;
        TechPanel.bar(g, barX, barY, barW, 6, frac, heatColor(temp));
        g.drawString(this.font, Math.round(temp) + "°C", barX + barW + 6, barY - 1, heatColor(temp), true);

        // Readouts: income per hour (20 ticks/s * 3600 s) and energy.
        double cents = be.getClientUsdCentsPerTick();
        // Cents per tick times 72,000 ticks per hour, rounded to whole cents. For example, 0.5
        // cents per tick gives 36,000 cents an hour.
        String bill = "Rate: " + UsdFormat.format(Math.round(cents * 20.0 * 3600.0)) + "/h";
        String power = "FE: " + roundEnergyForDisplay(be.getClientEnergyStored()) + " / "
                + be.getClientEnergyMax() + " (" + be.getClientPowerDemand() + " FE/t)";
        // Cooling mode plus cooling capacity in watts.
        String cooling = switch (be.getClientMode()) {
            case 1 -> "Cooling: sealed room " + Math.round(be.getClientRoomTempC()) + "°C";
            case 2 -> "Cooling: blocked, " + be.getClientCapacityWatts() + "W";
            case 3 -> "Cooling: exhaust blocked, " + be.getClientCapacityWatts() + "W";
            case 4 -> "Cooling: intake blocked, " + be.getClientCapacityWatts() + "W";
            case 5 -> "Cooling: large interior, " + be.getClientCapacityWatts() + "W";
            case 6 -> "Cooling: not simulated";
            default -> "Cooling: open air, " + be.getClientCapacityWatts() + "W";
        };
        // Intake and exhaust temperatures.
        String airTemps = "In: " + Math.round(be.getClientIntakeTempC())
                + "°C  Out: " + Math.round(be.getClientExhaustTempC()) + "°C";
        // Text rows start below the heat bar.
        int textY = barY + 12;
        g.drawString(this.font, bill, this.leftPos + 8, textY, TechPanel.ACCENT, true);
        g.drawString(this.font, power, this.leftPos + 8, textY + LINE_HEIGHT, TechPanel.TEXT, true);
        g.drawString(this.font, cooling, this.leftPos + 8, textY + LINE_HEIGHT * 2, TechPanel.TEXT_MUTED, true);
        g.drawString(this.font, airTemps, this.leftPos + 8, textY + LINE_HEIGHT * 3, TechPanel.TEXT_MUTED, true);

        // Dust bar, 0..100%, coloured green / amber (33%+) / red (66%+).
        float dust = be.getClientDustPercent();
        int dustY = this.topPos + 117;
        TechPanel.bar(g, barX, dustY, barW, 6, dust / 100.0f, dustColor(dust));
        g.drawString(this.font, "Dust: " + Math.round(dust) + "%",
                barX + barW + 6, dustY - 1, dustColor(dust), true);

        // Filter status; a negative value means no filter is fitted.
        float filterPct = be.getClientFilterPercent();
        // Only negative values mean no filter. A value of zero still reads "0% left".
        String filterLine = (filterPct < 0)
                ? "Filter: none"
                : ("Filter: " + Math.round(filterPct) + "% left");
        g.drawString(this.font, filterLine, this.leftPos + 8, this.topPos + 129, TechPanel.TEXT_MUTED, true);

        // Reputation points with the customer class they unlock, and the class
        // actually served by this rack.
        CustomerClass unlockTier = be.getClientUnlockedClass();
        CustomerClass effectiveTier = be.getClientEffectiveClass();
        String tierName = Component.translatable(unlockTier.translationKey()).getString();
        String repLine = "Reputation: " + be.getClientReputationPoints() + " - " + tierName;
        g.drawString(this.font, repLine, this.leftPos + 8, this.topPos + 139, TechPanel.VIOLET, true);

        // Customers here with their income bonus. Drawn in amber with the required
        // tier when the served class is below the unlocked one.
        String lineBase = "Customers here: " + Component.translatable(effectiveTier.translationKey()).getString()
                + " (+" + (Math.round((effectiveTier.incomeMultiplier - 1.0) * 100)) + "%)";
        if (effectiveTier != unlockTier) {
            // This names the tier that the unlocked class requires, not the served class.
            lineBase += " - needs " + Component.translatable(unlockTier.requiredTier.translationKey()).getString();
        }
        // The line is cut to the panel width less 8 px on each side, so long translated names are
        // truncated instead of overflowing.
        String line3 = this.font.plainSubstrByWidth(lineBase, this.imageWidth - 16);
        g.drawString(this.font, line3, this.leftPos + 8, this.topPos + 149,
                effectiveTier == unlockTier ? TechPanel.TEXT_MUTED : TechPanel.WARN, true);

        // Installed operating system row.
        SoftwareRow.render(g, this.font, this.leftPos + 8, this.topPos + 175,
                this.menu.getBlockEntity().getClientOperatingSystem(),
                this.menu.getBlockEntity().getClientReinstallTicks(),
                this.menu.getBlockEntity().getClientSoftwareChoices(),
                mouseX, mouseY);

        // Overclock dial.
        OverclockDial.render(
                g, this.font, this.leftPos + 8, this.topPos + 161,
                this.menu.getBlockEntity().getClientOverclockStep(), mouseX, mouseY);
    }

    /** Colour for the dust readout — green when low, amber from 33%, red from 66%. */
    private static int dustColor(float pct) {
        // Both thresholds are inclusive, so exactly 66% is red and exactly 33% is amber.
        if (pct >= 66) return TechPanel.DANGER;
        if (pct >= 33) return TechPanel.WARN;
        return TechPanel.GOOD;
    }

    /** Tooltip for the software row. See {@link SoftwareRow}. */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after super.render so it sits above the panel and slots.
        super.render(g, mouseX, mouseY, partialTick);
        List<Component> tip = SoftwareRow.tooltip(
                this.leftPos + 8, this.topPos + 175,
                this.menu.getBlockEntity().getClientOperatingSystem(),
                this.menu.getBlockEntity().getClientSoftwareChoices(),
                mouseX, mouseY,
                this.imageWidth - 16);
        // A null tip means the mouse is not over the software row, so nothing is drawn.
        if (tip != null) g.renderComponentTooltip(this.font, tip, mouseX, mouseY);
    }

    /** Route mouse clicks on the software row and the overclock dial. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The software row is tested before the dial. Returning true stops super from also
        // handling the click.
        if (SoftwareRow.click(mouseX, mouseY,
                this.leftPos + 8, this.topPos + 175,
                this.menu.getBlockEntity().getClientSoftwareChoices(),
                this.menu.containerId)) {
            return true;
        }
        if (OverclockDial.click(
                mouseX, mouseY,
                this.leftPos + 8, this.topPos + 161,
                this.menu.getBlockEntity().getClientOverclockStep(),
                this.menu.containerId, HostingRackMenu.OVERCLOCK_DOWN_BUTTON, HostingRackMenu.OVERCLOCK_UP_BUTTON)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
    /** Three-colour scale for the rack-heat bar + readout: green up to 85 °C, amber
     *  above 85 °C, red at/above 100 °C. */
    private static int heatColor(float tempC) {
        // 100 °C itself is red, but 85 °C itself stays green, because only values above 85 turn
        // amber.
        if (tempC >= 100.0f) return TechPanel.DANGER; // red
        if (tempC > 85.0f) return TechPanel.WARN;   // amber
        return TechPanel.GOOD;                       // green
    }
}
