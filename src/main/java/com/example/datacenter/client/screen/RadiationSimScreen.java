/*
 * Renders the radiation simulator panel: slot frames, plus a progress bar comparing the bytes
 * gathered so far against the roll cost ROLL_COST_BYTES, with a byte-formatted "progress / cost"
 * label above the bar.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.radiationsim.RadiationSimBlockEntity;
import com.example.datacenter.radiationsim.RadiationSimMenu;
import com.example.datacenter.util.ByteFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class RadiationSimScreen extends TechPanelScreen<RadiationSimMenu> {

	public RadiationSimScreen(final RadiationSimMenu menu, final Inventory playerInventory, final Component title) {
		super(menu, playerInventory, title);
		this.imageWidth = 176;
		this.imageHeight = 212;
		this.inventoryLabelY = 108;
	}

	@Override
	protected void renderBg(final GuiGraphics guiGraphics, final float partialTick, final int mouseX, final int mouseY) {
		TechPanel.background(guiGraphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
		for (final Slot slot : this.menu.slots) {
			TechPanel.slot(guiGraphics, this.leftPos + slot.x - 1, this.topPos + slot.y - 1, TechPanel.ACCENT);
		}
		final long progress = this.menu.getBlockEntity().getClientProgressBytes();
		final long cost = RadiationSimBlockEntity.ROLL_COST_BYTES;
		// The cost check avoids dividing by zero; a progress of half the cost fills the bar to
		// 0.5.
		final float ratio = cost <= 0L ? 0F : (float) progress / (float) cost;
		final int barX = this.leftPos + 8;
		// The bar sits at topPos + 94, and its label 10 pixels above at topPos + 84.
		final int barY = this.topPos + 120 - 26;
		final int barWidth = 100;
		TechPanel.bar(guiGraphics, barX, barY, barWidth, 6, ratio, TechPanel.ACCENT);
		final String progressText = ByteFormat.format(progress) + " / " + ByteFormat.format(cost);
		guiGraphics.drawString(this.font, progressText, barX, barY - 10, TechPanel.TEXT_MUTED, true);
	}
}
