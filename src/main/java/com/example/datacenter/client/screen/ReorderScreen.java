/*
 * Shows the reorder panel: the title or a pending receipt, the price for the reference stack
 * computed client-side through ReorderPricing, and a buy button. The button is enabled when the
 * client's USD cent balance covers that price. Clicking it sends button id 0 to the menu. renderBg
 * and handleBuyClick each recompute the price and use the same button rectangle and affordability
 * test, so the button responds only when it is drawn enabled.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.shop.ReorderMenu;
import com.example.datacenter.shop.ReorderPricing;
import com.example.datacenter.util.UsdFormat;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ReorderScreen extends TechPanelScreen<ReorderMenu> {

	private static final int TITLE_Y = 6;
	private static final int INFO_Y = 44;
	private static final int BUY_BUTTON_WIDTH = 80;
	private static final int BUY_BUTTON_HEIGHT = 16;
	private static final int BUY_BUTTON_Y = 56;

	public ReorderScreen(final ReorderMenu menu, final Inventory playerInventory, final Component title) {
		super(menu, playerInventory, title);
		this.imageWidth = 176;
		this.imageHeight = 172;
		this.inventoryLabelY = 68;
	}

	/**
	 * Empty when there is no client level or no reference item; otherwise the pricing result,
	 * which can itself be empty.
	 */
	private Optional<Long> currentPrice(final ItemStack reference) {
		final Minecraft mc = Minecraft.getInstance();
		if (mc.level == null || reference.isEmpty()) {
			return Optional.empty();
		}
		return ReorderPricing.computePriceUsdCents(reference, mc.level);
	}

	@Override
	protected void renderBg(final GuiGraphics guiGraphics, final float partialTick, final int mouseX, final int mouseY) {
		TechPanel.background(guiGraphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
		for (final Slot slot : this.menu.slots) {
			TechPanel.slot(guiGraphics, this.leftPos + slot.x - 1, this.topPos + slot.y - 1, TechPanel.ACCENT);
		}

		// A pending receipt takes the title's place, as it takes the date's in the shop header.
		final String receipt = ShopReceipt.current();
		// A receipt from ShopReceipt.current() wins, and a null receipt falls back to the
		// translated title.
		final String titleText = receipt != null ? receipt
			: net.minecraft.network.chat.Component.translatable("shop.reorder").getString();
		guiGraphics.drawString(this.font, titleText, this.leftPos + 8, this.topPos + TITLE_Y, TechPanel.ACCENT, true);

		final ItemStack reference = this.menu.getReferenceStack();
		final long usdCents = this.menu.getClientUsdCents();

		// With no reference item only the hint is drawn; no price and no button appear.
		if (reference.isEmpty()) {
			final String hint = net.minecraft.network.chat.Component.translatable("shop.reorder.hint").getString();
			guiGraphics.drawString(this.font, hint, this.leftPos + 8, this.topPos + INFO_Y, TechPanel.TEXT_MUTED, false);
			return;
		}

		final Optional<Long> price = currentPrice(reference);
		// An item that cannot be priced shows an error in the danger colour, and no button is
		// drawn.
		if (price.isEmpty()) {
			final String error = net.minecraft.network.chat.Component.translatable("shop.reorder.unpriceable").getString();
			guiGraphics.drawString(this.font, error, this.leftPos + 8, this.topPos + INFO_Y, TechPanel.DANGER, false);
			return;
		}

		// Both values are in cents, and equality counts as affordable: a balance of 1500 buys an
		// item priced 1500.
		final boolean affordable = usdCents >= price.get();
		final String priceText = net.minecraft.network.chat.Component
			.translatable("shop.reorder.price", UsdFormat.format(price.get())).getString();
		guiGraphics.drawString(this.font, priceText, this.leftPos + 8, this.topPos + INFO_Y,
			affordable ? TechPanel.GOOD : TechPanel.DANGER, false);

		// Buy button
		final int buttonX = this.leftPos + 8;
		final int buttonY = this.topPos + BUY_BUTTON_Y;
		// Hover needs the item to be affordable, so an unaffordable button never highlights.
		final boolean hovered = affordable && mouseX >= buttonX && mouseX < buttonX + BUY_BUTTON_WIDTH
			&& mouseY >= buttonY && mouseY < buttonY + BUY_BUTTON_HEIGHT;
		final int buttonColor = !affordable ? TechPanel.SLOT_BG : (hovered ? TechPanel.GOOD : TechPanel.ACCENT_DIM);
		guiGraphics.fill(buttonX, buttonY, buttonX + BUY_BUTTON_WIDTH, buttonY + BUY_BUTTON_HEIGHT, buttonColor);

		final String buyLabel = net.minecraft.network.chat.Component.translatable("shop.reorder.buy").getString();
		final int textColor = !affordable ? TechPanel.TEXT_MUTED : (hovered ? TechPanel.OUTLINE : TechPanel.TEXT);
		guiGraphics.drawString(this.font, buyLabel,
			buttonX + (BUY_BUTTON_WIDTH - this.font.width(buyLabel)) / 2, buttonY + 4,
			textColor, false);
	}

	@Override
	public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
		// Only the left button (0) can buy; other buttons go straight to the default handling.
		if (button == 0 && handleBuyClick(mouseX, mouseY)) {
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	private boolean handleBuyClick(final double mouseX, final double mouseY) {
		final ItemStack reference = this.menu.getReferenceStack();
		if (reference.isEmpty()) {
			return false;
		}
		final Optional<Long> price = currentPrice(reference);
		// These are the same checks as in renderBg, so a click on an unpriced or unaffordable item
		// is passed on to super.
		if (price.isEmpty() || this.menu.getClientUsdCents() < price.get()) {
			return false;
		}
		final int buttonX = this.leftPos + 8;
		final int buttonY = this.topPos + BUY_BUTTON_Y;
		if (mouseX < buttonX || mouseX >= buttonX + BUY_BUTTON_WIDTH
			|| mouseY < buttonY || mouseY >= buttonY + BUY_BUTTON_HEIGHT) {
			return false;
		}
		// Without a game mode nothing is sent, but the click is still consumed.
		if (this.minecraft.gameMode != null) {
			this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, 0);
		}
		return true;
	}
}
