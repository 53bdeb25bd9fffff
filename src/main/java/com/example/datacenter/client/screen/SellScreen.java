/*
 * Lists every stack in the local player's inventory that the shop catalog buys back, with a
 * client-side price and a Sell button on each row. The list is rebuilt from the inventory on each
 * render, tooltip, click and scroll. A sale that empties a slot therefore drops its row on the
 * next frame. The rows scroll by a pixel offset that is clamped to the list's height. A Sell click
 * sends the stack's inventory slot index to the server in a SellItemPayload.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.network.SellItemPayload;
import com.example.datacenter.shop.ShopCatalog;
import com.example.datacenter.shop.ShopEntry;
import com.example.datacenter.shop.ShopGroup;
import com.example.datacenter.shop.ShopMenu;
import com.example.datacenter.shop.ShopPricing;
import com.example.datacenter.util.UsdFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * The shop's sell-back listing: one row per inventory stack the shop buys back,
 * with what it brings back and a sell button each.
 */
public class SellScreen extends ShopChromeScreen {

    private static final int HINT_Y = 4;

    private static final int LIST_Y = 18;

    private static final int LIST_H = 202;

    /**
     * The 202 px list holds eight full 24 px rows, 192 px, with 10 px of a ninth row showing.
     */
    private static final int ROW_H = 24;

    private static final int SELL_W = 34;

    private static final int SELL_H = 16;

    public SellScreen(ShopMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    /** One sellable inventory stack, paired with its sell-back entry. */
    private record SellableStack(int slot, ItemStack stack, ShopEntry entry) {}

    /**
     * The scroll position is kept in pixels, not rows, and stays between 0 and maxScroll.
     */
    private double scrollOffset;

    /**
     * No group is highlighted in the sidebar on this page.
     */
    @Override @Nullable protected ShopGroup activeGroup() {
        return null;
    }

    /**
     * Returning SELL highlights the Sell action and makes another Sell click do nothing.
     */
    @Override protected Action activeAction() {
        return Action.SELL;
    }

    /** The local player's stacks that the shop will buy back, in inventory order. */
    private List<SellableStack> sellableStacks() {
        List<SellableStack> result = new ArrayList<>();
        Player player = Minecraft.getInstance().player;
        if (player == null) return result;
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            // Empty slots are skipped, and stacks without a sellable catalog entry are dropped.
            // Each kept stack keeps its slot index so a click can name that slot.
            if (stack.isEmpty()) continue;
            Optional<ShopEntry> entry = ShopCatalog.findSellableEntryFor(stack.getItem());
            final int slot = i;
            entry.ifPresent(e -> result.add(new SellableStack(slot, stack, e)));
        }
        return result;
    }

    private long sellPrice(SellableStack sellable) {
        Minecraft mc = Minecraft.getInstance();
        // Without a client level the price shows as 0.
        return mc.level == null ? 0L : ShopPricing.sellBackPriceUsdCents(sellable.entry(), sellable.stack(), mc.level);
    }

    private int maxScroll(List<SellableStack> stacks) {
        // Ten stacks give 240 - 202 = 38 px of scroll. Eight or fewer give 0.
        return Math.max(0, stacks.size() * ROW_H - LIST_H);
    }

    @Override protected void renderContent(GuiGraphics guiGraphics, int x, int y, int mouseX, int mouseY, float partialTick) {
        guiGraphics.drawString(font, trimToWidth(Component.translatable("shop.sell.hint").getString(),
                CONTENT_W - 12), x + 6, y + HINT_Y, TechPanel.TEXT_MUTED, false);
        guiGraphics.fill(x + 3, y + LIST_Y - 3, x + CONTENT_W - 3, y + LIST_Y - 2, TechPanel.OUTLINE);

        List<SellableStack> stacks = sellableStacks();
        int maxScroll = maxScroll(stacks);
        // The offset is re-clamped each frame because the list can shrink after a sale.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        int listTop = y + LIST_Y;
        if (stacks.isEmpty()) {
            guiGraphics.drawString(font, Component.translatable("shop.sell.empty").getString(),
                    x + 6, listTop + 6, TechPanel.TEXT_MUTED, false);
        }

        // The scissor clips the rows that are only partly inside the list.
        guiGraphics.enableScissor(x, listTop, x + CONTENT_W, listTop + LIST_H);
        int firstRow = (int) (scrollOffset / ROW_H);
        // At an offset of 30, the first row drawn is index 1, and it starts 6 px above the list
        // top.
        int rowY = listTop - (int) (scrollOffset % ROW_H);
        // Drawing stops once a row would begin below the list's bottom edge.
        for (int i = firstRow; i < stacks.size() && rowY < listTop + LIST_H; i++, rowY += ROW_H) {
            renderRow(guiGraphics, stacks.get(i), x + 2, rowY, mouseX, mouseY, listTop);
        }
        guiGraphics.disableScissor();
        scrollbar(guiGraphics, x + CONTENT_W - 4, listTop, LIST_H, scrollOffset, stacks.size() * ROW_H);
    }

    private void renderRow(GuiGraphics guiGraphics, SellableStack sellable, int x, int y, int mouseX, int mouseY, int listTop) {
        int rowW = CONTENT_W - 8;
        // Hover counts only the part of the row that is visible, so a clipped edge does not
        // highlight.
        boolean hovered = mouseY >= Math.max(y, listTop) && mouseY < Math.min(y + ROW_H, listTop + LIST_H)
                && mouseX >= x && mouseX < x + rowW;
        if (hovered) guiGraphics.fill(x, y, x + rowW, y + ROW_H - 1, HOVER_BG);

        ItemStack stack = sellable.stack();
        guiGraphics.renderItem(stack, x + 3, y + 4);
        guiGraphics.renderItemDecorations(font, stack, x + 3, y + 4);

        // The button sits at the right edge of a row that is CONTENT_W - 8 wide. The name is
        // trimmed to leave a 4 px gap before it.
        int sellX = x + rowW - SELL_W - 2;
        int textX = x + 24;
        guiGraphics.drawString(font, trimToWidth(stack.getHoverName().getString(), sellX - textX - 4),
                textX, y + 3, TechPanel.TEXT, false);
        guiGraphics.drawString(font, "+" + UsdFormat.format(sellPrice(sellable)),
                textX, y + 13, TechPanel.GOOD, false);
        button(guiGraphics, sellX, y + 4, SELL_W, SELL_H,
                Component.translatable("shop.sell.button").getString(), true, mouseX, mouseY);
    }

    @Override public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after the screen so it appears on top. Its hit area is the row left
        // of the Sell button and its 4 px gap.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        int listTop = contentTop() + LIST_Y;
        int x = contentLeft() + 2;
        int sellX = x + CONTENT_W - 8 - SELL_W - 2;
        if (mouseX < x || mouseX >= sellX - 4 || mouseY < listTop || mouseY >= listTop + LIST_H) return;
        List<SellableStack> stacks = sellableStacks();
        // With the mouse 10 px into the list at an offset of 30, (10 + 30) / 24 gives row 1.
        int rowIndex = (int) ((mouseY - listTop + scrollOffset) / ROW_H);
        if (rowIndex < 0 || rowIndex >= stacks.size()) return;
        guiGraphics.renderTooltip(font, stacks.get(rowIndex).stack(), mouseX, mouseY);
    }

    @Override protected boolean contentClicked(double mouseX, double mouseY, int button) {
        int listTop = contentTop() + LIST_Y;
        if (mouseY < listTop || mouseY >= listTop + LIST_H) return false;
        int rowX = contentLeft() + 2;
        int sellX = rowX + CONTENT_W - 8 - SELL_W - 2;
        // Only the button's x range is tested. Any y inside that row's band counts as the click.
        if (mouseX < sellX || mouseX >= sellX + SELL_W) return false;

        List<SellableStack> stacks = sellableStacks();
        int rowIndex = (int) ((mouseY - listTop + scrollOffset) / ROW_H);
        if (rowIndex < 0 || rowIndex >= stacks.size()) return false;
        // The payload carries the inventory slot index from a list rebuilt at click time, so it
        // matches the inventory as it is now.
        PacketDistributor.sendToServer(new SellItemPayload(stacks.get(rowIndex).slot()));
        return true;
    }

    @Override public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int listTop = contentTop() + LIST_Y;
        if (mouseX >= contentLeft() && mouseX < contentLeft() + CONTENT_W
                && mouseY >= listTop && mouseY < listTop + LIST_H) {
            // Wheel up (positive scrollY) lowers the offset. Each notch moves one 24 px row.
            scrollOffset = Math.max(0, Math.min(scrollOffset - scrollY * ROW_H, maxScroll(sellableStacks())));
            return true;
        }
        // Scrolling outside the list is left to the parent screen.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
