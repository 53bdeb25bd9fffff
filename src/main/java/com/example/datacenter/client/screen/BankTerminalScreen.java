/*
 * Draws the bank panel from the menu's synced loan fields and turns clicks on a two-by-four button
 * grid into menu button ids. renderBg writes four ledger lines, then one status line that shows
 * either the remaining credit or a called-loan warning, then the buttons, greyed out when the
 * synced state rules them out. mouseClicked recomputes the same grid, so the position formula must
 * match in both methods.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.bank.BankTerminalMenu;
import com.example.datacenter.hosting.CustomerClass;
import com.example.datacenter.util.UsdFormat;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Bank terminal: borrow or repay. There is no inventory; it is a button
 * panel over the menu's synced loan state, and actions are button ids 0-7.
 * The ledger shows what you owe, at what rate, and how much credit is left.
 */
public class BankTerminalScreen extends TechPanelScreen<BankTerminalMenu> {

    /**
     * The array index is the button id sent on a click: 0-3 borrow and 4-7 repay. Reordering the
     * labels changes which action the menu receives.
     */
    private static final String[] LABELS = {
            "Borrow $100", "Borrow $1k", "Borrow $10k", "Borrow max",
            "Repay $100", "Repay $1k", "Repay $10k", "Repay all" };
    private static final int BTN_W = 50;
    private static final int BTN_H = 12;

    public BankTerminalScreen(BankTerminalMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 230;
        this.imageHeight = 130;
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, TechPanel.TEXT, true);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);
        // The loan state is read from the menu itself, not from a block entity.
        BankTerminalMenu be = this.menu;

        int x = leftPos + 8;
        int y = topPos + 20;

        // The synced class ordinal is turned back into a CustomerClass, and its translated name is
        // shown next to the credit line.
        CustomerClass cls = CustomerClass.ofOrdinal(be.getClientClass());
        g.drawString(font, "Outstanding: " + UsdFormat.format(be.getClientPrincipal()),
                x, y, be.getClientPrincipal() > 0 ? TechPanel.WARN : TechPanel.TEXT, true);
        g.drawString(font, "Credit line: " + UsdFormat.format(be.getClientLimit())
                + "  (" + Component.translatable(cls.translationKey()).getString() + ")",
                x, y + 10, TechPanel.TEXT, true);
        // The rate arrives in basis points and is divided by 100, so 750 prints as 7.5%.
        g.drawString(font, String.format(Locale.ROOT,
                "Rate: %.1f%% a year, accrued daily  |  paid so far: %s",
                be.getClientRateBps() / 100.0, UsdFormat.format(be.getClientInterest())),
                x, y + 20, TechPanel.TEXT_MUTED, true);
        g.drawString(font, "Wallet: " + UsdFormat.format(be.getClientUsd()),
                x, y + 30, TechPanel.ACCENT, true);
        // A called loan replaces the available-credit line with a red warning.
        if (be.isClientDistressed()) {
            g.drawString(font, "LOAN CALLED - repay below 1.5x your line. Reputation bleeding.",
                    x, y + 42, TechPanel.DANGER, true);
        } else {
            // Clamped at zero, so a principal above the limit shows no available credit instead of
            // a negative amount.
            long room = Math.max(0, be.getClientLimit() - be.getClientPrincipal());
            g.drawString(font, "Available: " + UsdFormat.format(room), x, y + 42, TechPanel.TEXT_MUTED, true);
        }

        // Two rows of four: borrow over repay.
        for (int i = 0; i < LABELS.length; i++) {
            // The column is i % 4 and the row is i / 4, with buttons 4 px apart. For i = 5 that is
            // column 1, row 1, at x + 54, y + 74.
            int bx = x + (i % 4) * (BTN_W + 4);
            int by = y + 58 + (i / 4) * (BTN_H + 4);
            boolean borrow = i < 4;
            // Borrow buttons need a loan that has not been called and room under the limit. Repay
            // buttons need an outstanding principal and some wallet balance.
            boolean enabled = borrow
                    ? !be.isClientDistressed() && be.getClientLimit() > be.getClientPrincipal()
                    : be.getClientPrincipal() > 0 && be.getClientUsd() > 0;
            // Disabled buttons never highlight, so hover only recolours live ones.
            boolean hover = enabled && mouseX >= bx && mouseX < bx + BTN_W
                    && mouseY >= by && mouseY < by + BTN_H;
            g.fill(bx, by, bx + BTN_W, by + BTN_H,
                    !enabled ? TechPanel.SLOT_BG : hover ? TechPanel.GOOD
                            : borrow ? TechPanel.ACCENT_DIM : TechPanel.WARN);
            // The label is centred by splitting the width left over in the 50 px button.
            g.drawString(font, LABELS[i], bx + (BTN_W - font.width(LABELS[i])) / 2, by + 2,
                    !enabled ? TechPanel.TEXT_MUTED : hover ? TechPanel.OUTLINE : TechPanel.TEXT, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int x = leftPos + 8;
            int y = topPos + 20;
            // Uses the same grid as renderBg. The first button under the cursor sends its index as
            // the button id.
            for (int i = 0; i < LABELS.length; i++) {
                int bx = x + (i % 4) * (BTN_W + 4);
                int by = y + 58 + (i / 4) * (BTN_H + 4);
                if (mouseX >= bx && mouseX < bx + BTN_W && mouseY >= by && mouseY < by + BTN_H) {
                    Minecraft mc = Minecraft.getInstance();
                    if (mc.gameMode != null) {
                        mc.gameMode.handleInventoryButtonClick(this.menu.containerId, i);
                    }
                    // The click is consumed once a button is hit, even when gameMode is absent.
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
