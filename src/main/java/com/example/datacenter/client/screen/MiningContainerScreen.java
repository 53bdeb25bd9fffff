package com.example.datacenter.client.screen;

import com.example.datacenter.Config;
import com.example.datacenter.asic.MiningContainerBlockEntity;
import com.example.datacenter.asic.MiningContainerMenu;
import com.example.datacenter.util.CoinFormat;
import com.example.datacenter.util.HashrateFormat;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * GUI for the mining container. Renders the rack slots (locked beyond the structure's
 * length), the remaining slots, and the player inventory. Structure status, hashrate,
 * yield, power, thermal and water readouts sit above the inventory, with a payout-mode
 * toggle in the top-right corner. Slot geometry comes from MiningContainerMenu.
 */
public class MiningContainerScreen extends TechPanelScreen<MiningContainerMenu> {

    private static final int LINE = 10;

    public MiningContainerScreen(MiningContainerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 230;
        this.inventoryLabelY = 126;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
        MiningContainerBlockEntity be = this.menu.getBlockEntity();
        int length = be.getClientLength();

        // The first 12 slots are rack slots; those beyond the current length are
        // locked and render darker so the player can see what the current size holds.
        int slotIndex = 0;
        for (Slot s : this.menu.slots) {
            // The rack slots must come first in the menu's slot order. This loop treats only
            // indices 0..11 as rack slots.
            boolean isRackSlot = slotIndex < 12;
            // With a length of 4, rack slots 4..11 are locked. A length of 0 or 1 locks all
            // twelve.
            boolean ruched = isRackSlot && slotIndex >= length;
            int accent = !isRackSlot ? TechPanel.ACCENT
                    : (ruched ? TechPanel.SLOT_BG : TechPanel.WARN);  // amber for usable rack slots
            TechPanel.slot(g, this.leftPos + s.x - 1, this.topPos + s.y - 1, accent);
            if (ruched) {
                // Dim overlay across locked slots so the reduced usable area is obvious.
                g.fill(this.leftPos + s.x, this.topPos + s.y,
                        this.leftPos + s.x + 16, this.topPos + s.y + 16, 0x99101216);
            }
            slotIndex++;
        }

        // Readouts block (just above the inventory label).
        int readoutY = this.topPos + 60;
        int readoutX = this.leftPos + 8;

        // Top-right "Pool / Solo" payout toggle, shown only while there is SHA-256 hashrate.
        renderPayoutToggle(g, be, mouseX, mouseY);

        // Structure validity: green when valid (length ≥ 2), red + instruction hint when not.
        boolean valid = length >= 2;
        String sizeLine = valid
                ? "Structure: 2x2x" + length + " - " + length + " racks, "
                        + (length * 27) + " units max"
                : "Structure: incomplete - build a 2x2 box of shells behind the doors, 2 to "
                        + 12 + " long";
        g.drawString(this.font, this.font.plainSubstrByWidth(sizeLine, this.imageWidth - 16),
                readoutX, readoutY, valid ? TechPanel.GOOD : TechPanel.DANGER, true);

        String unitsLine = "Units: " + be.getClientUnits();
        // The hydro count is appended only when positive.
        if (be.getClientHydro() > 0) unitsLine += " (" + be.getClientHydro() + " hydro)";
        g.drawString(this.font, unitsLine, readoutX, readoutY + LINE, TechPanel.TEXT, true);

        String hashLine = "SHA-256: " + HashrateFormat.format(be.getClientShaHashrate());
        if (be.getClientOtherHashrate() > 0L) {
            hashLine += "  other: " + HashrateFormat.format(be.getClientOtherHashrate());
        }
        g.drawString(this.font, this.font.plainSubstrByWidth(hashLine, this.imageWidth - 16),
                readoutX, readoutY + LINE * 2, TechPanel.ACCENT, true);

        // Yield per hour in BTC, from sat per hour (1e8 sat per BTC).
        String yieldLine = "Yield: " + CoinFormat.ratePerHour(
                be.getClientSatPerHour(), "BTC", "sat", 1e8);
        g.drawString(this.font, yieldLine, readoutX, readoutY + LINE * 3, TechPanel.TEXT_MUTED, true);

        // Power delivered vs. rated draw, plus the stored energy.
        String powerLine = "Power: "
                + be.getClientPowerDelivered() + " / " + be.getClientRatedWatts() + " FE/t"
                + "  (" + roundEnergyForDisplay(be.getClientEnergyStored()) + " stored)";
        // The line is amber only when a rated draw exists and delivery falls short. A rated draw
        // of 0 keeps the default colour.
        int powerColour = (be.getClientRatedWatts() > 0 && be.getClientPowerDelivered() < be.getClientRatedWatts())
                ? TechPanel.WARN
                : TechPanel.TEXT;  // amber when starved, default text otherwise
        g.drawString(this.font, this.font.plainSubstrByWidth(powerLine, this.imageWidth - 16),
                readoutX, readoutY + LINE * 4, powerColour, true);

        // Temperature plus the cooling-location category.
        float temp = be.getClientTempC();
        // Unlike the rack screen, 85 °C itself already shows amber here, and 100 °C and above is
        // red.
        int tempColour = temp >= 100 ? TechPanel.DANGER : (temp >= 85 ? TechPanel.WARN : TechPanel.TEXT);
        // Mode 6 has no case here, so it reads "open air" like any unknown mode.
        String location = switch (be.getClientMode()) {
            case 1 -> "sealed room";
            case 2 -> "blocked";
            case 3 -> "exhaust blocked";
            case 4 -> "intake blocked";
            case 5 -> "large interior";
            default -> "open air";
        };
        // Locale.ROOT keeps a dot as the decimal separator whatever the client's language.
        g.drawString(this.font, String.format(Locale.ROOT, "Temp: %.1f°C (%s)", temp, location),
                readoutX, readoutY + LINE * 5, tempColour, true);

        // Water status. Without hydro units a dim "not needed" label is shown; with
        // hydro units the line turns red when there is no flow.
        String waterLine;
        int waterColour;
        if (be.getClientHydro() > 0) {
            waterLine = "Water: " + be.getClientFlowMb() + " mB/t, "
                    + be.getClientWaterMb() + " in / " + be.getClientHotMb() + " hot";
            // With hydro units fitted, a flow of 0 or less turns the line red.
            waterColour = (be.getClientFlowMb() <= 0) ? TechPanel.DANGER : TechPanel.TEXT_MUTED;
        } else {
            waterLine = "Water: not needed (air-cooled units)";
            waterColour = TechPanel.TEXT_MUTED;
        }
        g.drawString(this.font, this.font.plainSubstrByWidth(waterLine, this.imageWidth - 16),
                readoutX, readoutY + LINE * 6, waterColour, true);
    }

    // ─── Payout-mode toggle ───────────────────────────────────────────────────────

    private static final int PAYOUT_W = 84;
    private static final int PAYOUT_H = 12;

    /**
     * The toggle is right-aligned with an 8 px margin. With a width of 176, that puts it at
     * leftPos + 84.
     */
    private int payoutX() { return this.leftPos + this.imageWidth - 8 - PAYOUT_W; }
    private int payoutY() { return this.topPos + 6; }

    private void renderPayoutToggle(GuiGraphics g, MiningContainerBlockEntity be, int mouseX, int mouseY) {
        // Only show the widget once the unit is mining SHA-256. Mode 2 is drawn
        // greyed out and is not clickable.
        if (be.getClientShaHashrate() <= 0L) return;

        int mode = be.getClientPayoutMode();
        int x = payoutX();
        int y = payoutY();
        boolean disabled = mode == 2;
        boolean hover = mouseX >= x && mouseX < x + PAYOUT_W
                && mouseY >= y && mouseY < y + PAYOUT_H;

        String label = switch (mode) {
            case 2 -> "Solo: " + be.getClientSoloBlocks()
                    + (be.getClientSoloBlocks() == 1 ? " block" : " blocks");
            case 1 -> "Solo: " + be.getClientSoloBlocks()
                    + (be.getClientSoloBlocks() == 1 ? " block" : " blocks");
            // %.0f rounds the configured fee to whole percent, and %% prints a literal percent
            // sign.
            default -> String.format(Locale.ROOT, "Pool (%.0f%% fee)",
                    Config.POOL_FEE_PERCENT.get());
        };

        // Colour precedence is disabled, then hover, then solo (mode 1), then pool.
        int background = disabled ? TechPanel.SLOT_BG : (hover ? TechPanel.GOOD : (mode == 1 ? TechPanel.WARN : TechPanel.ACCENT_DIM));
        g.fill(x, y, x + PAYOUT_W, y + PAYOUT_H, background);
        int textColour = disabled ? TechPanel.TEXT_MUTED
                : (hover ? TechPanel.OUTLINE : TechPanel.TEXT);
        int tw = this.font.width(label);
        g.drawString(this.font, label,
                x + (PAYOUT_W - tw) / 2, y + (PAYOUT_H - 8) / 2, textColour, false);
    }

    // Click handler: sends menu button 100 through the vanilla inventory-button path.
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        MiningContainerBlockEntity be = this.menu.getBlockEntity();
        // These conditions must stay in step with renderPayoutToggle: it must be visible, not mode
        // 2, and inside the same box.
        if (be.getClientShaHashrate() > 0L
                && be.getClientPayoutMode() != 2
                && mouseX >= payoutX() && mouseX < payoutX() + PAYOUT_W
                && mouseY >= payoutY() && mouseY < payoutY() + PAYOUT_H) {
            Minecraft mc = Minecraft.getInstance();
            // The click is consumed even when no game mode is present, so it never reaches the
            // slots underneath.
            if (mc.gameMode != null) {
                // Button id 100 is what the menu receives through its menu-button handler on the
                // server.
                mc.gameMode.handleInventoryButtonClick(this.menu.containerId, 100);
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
