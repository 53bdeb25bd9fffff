package com.example.datacenter.client.screen;

import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.network.OpenReorderMenuPayload;
import com.example.datacenter.shop.ShopGroup;
import com.example.datacenter.shop.ShopMenu;
import com.example.datacenter.util.UsdFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * The shared chrome for every shop screen: a header with the title, the receipt
 * or current date, and the wallet balance; the sidebar of commodity groups and
 * transaction actions; and the content pane every subclass fills.  Switching
 * pages replaces the open screen.
 *
 * @see ShopScreen
 * @see WalletScreen
 */
public abstract class ShopChromeScreen extends TechPanelScreen<ShopMenu> {

    /** Full window size. */
    protected static final int WIDTH = 312;

    /**
     * With these sizes the content pane is 210 by 223.
     */
    protected static final int HEIGHT = 253;

    /** Header strip above the sidebar and content. */
    protected static final int HEADER_H = 20;

    /** Sidebar geometry: entries stacked below the header, actions under a gap. */
    protected static final int SIDEBAR_X = 6;

    protected static final int SIDEBAR_Y = HEADER_H + 4;

    protected static final int SIDEBAR_W = 84;

    protected static final int ENTRY_H = 17;

    protected static final int ACTION_GAP = 4;

    /** Content pane geometry (panel-relative). */
    protected static final int CONTENT_X = SIDEBAR_X + SIDEBAR_W + 6;

    protected static final int CONTENT_Y = HEADER_H + 4;

    /**
     * 312 - 96 - 6 = 210, where CONTENT_X = 6 + 84 + 6 = 96.
     */
    protected static final int CONTENT_W = WIDTH - CONTENT_X - 6;

    /**
     * 253 - 24 - 6 = 223.
     */
    protected static final int CONTENT_H = HEIGHT - CONTENT_Y - 6;

    /** Content pane background. */
    protected static final int PANE_BG = 0xFF181B21;

    protected static final int HOVER_BG = 0xFF2A2E38;

    protected static final int ICON_SIZE = 16;

    /** The transaction actions below the group list. */
    protected enum Action {
        /**
         * Declaration order is the sidebar order. iconName picks textures/gui/shop/<iconName>.png.
         */
        WALLET("shop.wallet", "wallet"),
        SELL("shop.sell", "sell"),
        REORDER("shop.reorder", "reorder");

        final String translationKey;
        final String iconName;

        Action(String translationKey, String iconName) {
            this.translationKey = translationKey;
            this.iconName = iconName;
        }
    }

    protected ShopChromeScreen(ShopMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
    }

    /** The group whose page this screen is, or null on an action page: selects sidebar highlight. */
    @Nullable protected abstract ShopGroup activeGroup();

    /** The action whose page this screen is, or null on a group page. */
    @Nullable protected abstract Action activeAction();

    /** Draws the page body inside the content pane (origin at its top-left). */
    protected abstract void renderContent(GuiGraphics guiGraphics, int x, int y, int mouseX, int mouseY, float partialTick);

    /** Handles a click inside the content pane; returns true if consumed. */
    protected boolean contentClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Switches the shell to a group's page, carrying the menu over. */
    protected void openGroup(ShopGroup group) {
        // minecraft.player is dereferenced here, so this must only run with a player present.
        minecraft.setScreen(new ShopScreen(menu, minecraft.player.getInventory(), title, group));
    }

    /** Switches pages to a transaction action, or asks the server for the Reorder menu. */
    protected void openAction(Action action) {
        // Clicking the current page's action does nothing, so its screen and scroll position are
        // kept.
        if (action == activeAction()) return;
        switch (action) {
            case WALLET -> minecraft.setScreen(new WalletScreen(menu, minecraft.player.getInventory(), title));
            case SELL -> minecraft.setScreen(new SellScreen(menu, minecraft.player.getInventory(), title));
            // Reorder is not switched here on the client. The server is asked to open it.
            case REORDER -> PacketDistributor.sendToServer(new OpenReorderMenuPayload());
        }
    }

    /** Leaving the shell drops the shop's remembered search. */
    @Override public void onClose() {
        // Page switches go through setScreen, not onClose, so the search survives them and is
        // dropped when the shell is closed.
        ShopScreen.forgetSearch();
        super.onClose();
    }

    protected int contentLeft() {
        return leftPos + CONTENT_X;
    }

    protected int contentTop() {
        return topPos + CONTENT_Y;
    }

    @Override protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // No vanilla labels: pages draw their own text.
    }

    @Override protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(guiGraphics, leftPos, topPos, imageWidth, imageHeight);
        renderHeader(guiGraphics);
        renderSidebar(guiGraphics, mouseX, mouseY);

        // Content pane frame around the subclass's content.
        int x = contentLeft();
        int y = contentTop();
        // The 1px outline is one rect grown by a pixel on each side, then covered by the pane
        // fill.
        guiGraphics.fill(x - 1, y - 1, x + CONTENT_W + 1, y + CONTENT_H + 1, TechPanel.OUTLINE);
        guiGraphics.fill(x, y, x + CONTENT_W, y + CONTENT_H, PANE_BG);
        // Content is drawn in the background pass, so vanilla slots and tooltips render over it.
        renderContent(guiGraphics, x, y, mouseX, mouseY, partialTick);
    }

    private void renderHeader(GuiGraphics guiGraphics) {
        int y = topPos + 6;
        guiGraphics.drawString(font, Component.translatable("shop.title").getString(),
                leftPos + 8, y, TechPanel.ACCENT, true);
        Minecraft mc = Minecraft.getInstance();
        String receipt = ShopReceipt.current();
        if (receipt != null) {
            // A pending receipt takes the place of the date.
            guiGraphics.drawString(font, receipt, leftPos + (imageWidth - font.width(receipt)) / 2,
                    y, TechPanel.GOOD, true);
        } else if (mc.level != null) {
            // The date appears only with a client level and no pending receipt.
            String date = MiningEra.currentDate(mc.level).toString();
            guiGraphics.drawString(font, date, leftPos + (imageWidth - font.width(date)) / 2,
                    y, TechPanel.TEXT_MUTED, true);
        }
        String usd = UsdFormat.format(menu.getClientUsdCents());
        // The balance is right-aligned with an 8px margin.
        guiGraphics.drawString(font, usd, leftPos + imageWidth - 8 - font.width(usd),
                y, TechPanel.GOOD, true);
        guiGraphics.fill(leftPos + 6, topPos + HEADER_H, leftPos + imageWidth - 6, topPos + HEADER_H + 1, TechPanel.ACCENT_DIM);
    }

    /** The sidebar's group entries; empty on a remote shell. */
    protected ShopGroup[] groups() {
        // With no groups, the action list starts right under the header after ACTION_GAP.
        return menu.isRemote() ? new ShopGroup[0] : ShopGroup.values();
    }

    /** The sidebar's action entries; a remote shell keeps only the wallet. */
    protected Action[] actions() {
        return menu.isRemote() ? new Action[] {Action.WALLET} : Action.values();
    }

    private void renderSidebar(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        ShopGroup[] groups = groups();
        for (int i = 0; i < groups.length; i++) {
            ShopGroup group = groups[i];
            renderEntry(guiGraphics, sidebarEntryY(i), group.iconName(),
                    Component.translatable(group.getTranslationKey()).getString(),
                    group == activeGroup(), mouseX, mouseY);
        }
        Action[] actions = actions();
        for (int i = 0; i < actions.length; i++) {
            Action action = actions[i];
            renderEntry(guiGraphics, sidebarActionY(i), action.iconName,
                    Component.translatable(action.translationKey).getString(),
                    action == activeAction(), mouseX, mouseY);
        }
    }

    private void renderEntry(GuiGraphics guiGraphics, int y, String icon, String label, boolean selected, int mouseX, int mouseY) {
        int x = leftPos + SIDEBAR_X;
        // Entries are drawn 16px tall in 17px steps, which leaves a 1px gap. mouseClicked uses the
        // same 16px band.
        boolean hovered = mouseX >= x && mouseX < x + SIDEBAR_W && mouseY >= y && mouseY < y + ENTRY_H - 1;
        int bg = selected ? TechPanel.ACCENT_DIM : hovered ? HOVER_BG : TechPanel.SLOT_BG;
        guiGraphics.fill(x, y, x + SIDEBAR_W, y + ENTRY_H - 1, bg);
        if (selected) guiGraphics.fill(x, y, x + 2, y + ENTRY_H - 1, TechPanel.ACCENT);
        ResourceLocation iconLocation = ResourceLocation.fromNamespaceAndPath("datacenter",
                "textures/gui/shop/" + icon + ".png");
        guiGraphics.blit(iconLocation, x + 4, y, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        int textColor = selected ? TechPanel.TEXT : hovered ? TechPanel.TEXT : TechPanel.TEXT_MUTED;
        // Labels get 84 - 16 - 10 = 58px.
        guiGraphics.drawString(font, trimToWidth(label, SIDEBAR_W - ICON_SIZE - 10), x + ICON_SIZE + 7, y + 4, textColor, false);
    }

    private int sidebarEntryY(int index) {
        return topPos + SIDEBAR_Y + index * ENTRY_H;
    }

    private int sidebarActionY(int index) {
        // Actions follow all group entries after a 4px gap. Action i sits at SIDEBAR_Y + groups *
        // 17 + 4 + i * 17.
        return topPos + SIDEBAR_Y + groups().length * ENTRY_H + ACTION_GAP + index * ENTRY_H;
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int x = leftPos + SIDEBAR_X;
            // Hit tests use the same y helpers as drawing, so the two stay aligned.
            if (mouseX >= x && mouseX < x + SIDEBAR_W) {
                ShopGroup[] groups = groups();
                for (int i = 0; i < groups.length; i++) {
                    int y = sidebarEntryY(i);
                    if (mouseY >= y && mouseY < y + ENTRY_H - 1) {
                        openGroup(groups[i]);
                        return true;
                    }
                }
                Action[] actions = actions();
                for (int i = 0; i < actions.length; i++) {
                    int y = sidebarActionY(i);
                    if (mouseY >= y && mouseY < y + ENTRY_H - 1) {
                        openAction(actions[i]);
                        return true;
                    }
                }
            }
            // Only left clicks reach contentClicked. Other buttons go straight to super.
            if (contentClicked(mouseX, mouseY, button)) return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** Draws a small toggle chip; returns its width. */
    protected int chip(GuiGraphics guiGraphics, int x, int y, int h, String label, boolean selected, int mouseX, int mouseY) {
        // The width is the label plus 4px padding on each side.
        int w = font.width(label) + 8;
        boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        int bg = selected ? TechPanel.ACCENT : hovered ? HOVER_BG : TechPanel.SLOT_BG;
        guiGraphics.fill(x, y, x + w, y + h, bg);
        int color = selected ? TechPanel.OUTLINE : hovered ? TechPanel.TEXT : TechPanel.TEXT_MUTED;
        // Centres 8px-tall text. For example, h 16 puts the text 5px down.
        guiGraphics.drawString(font, label, x + 4, y + (h - 8) / 2 + 1, color, false);
        return w;
    }

    /** Draws a labelled button, dimmed when disabled. */
    protected void button(GuiGraphics guiGraphics, int x, int y, int w, int h, String label, boolean enabled, int mouseX, int mouseY) {
        boolean hovered = enabled && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        int bg = !enabled ? TechPanel.SLOT_BG : hovered ? TechPanel.ACCENT : TechPanel.GOOD;
        guiGraphics.fill(x, y, x + w, y + h, bg);
        int color = !enabled ? TechPanel.TEXT_MUTED : TechPanel.OUTLINE;
        guiGraphics.drawString(font, label, x + (w - font.width(label)) / 2, y + (h - 8) / 2 + 1, color, false);
    }

    /** Draws a thin scrollbar thumb for a list of contentHeight pixels scrolled to offset. */
    protected void scrollbar(GuiGraphics guiGraphics, int x, int y, int h, double offset, int contentHeight) {
        // No scrollbar when the content fits.
        if (contentHeight <= h) return;
        guiGraphics.fill(x, y, x + 2, y + h, TechPanel.OUTLINE);
        // The thumb is proportional to the visible share, with at least 8px. For example, h 202
        // with 240px of content gives 202 * 202 / 240 = 170. The long product keeps h * h from
        // overflowing.
        int thumbH = Math.max(8, (int) ((long) h * h / contentHeight));
        // Offset 0 puts the thumb at the top and offset contentHeight - h at the bottom. For
        // example, (202 - 170) * 38/38 = 32px down.
        int thumbY = y + (int) ((h - thumbH) * (offset / (contentHeight - h)));
        guiGraphics.fill(x, thumbY, x + 2, thumbY + thumbH, TechPanel.ACCENT_DIM);
    }

    /** Trims text to maxWidth pixels with an ellipsis. */
    protected String trimToWidth(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        // Leaves room for the ellipsis. Math.max keeps the width from going negative when maxWidth
        // is smaller than "...".
        return font.plainSubstrByWidth(text, Math.max(0, maxWidth - font.width("..."))) + "...";
    }
}
