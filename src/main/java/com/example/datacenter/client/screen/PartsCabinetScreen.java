/*
 * Renders the parts cabinet panel: the background, an accent frame behind each menu slot, and a
 * translated hint line. Input is left to the inherited screen handling.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.staff.PartsCabinetMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class PartsCabinetScreen extends TechPanelScreen<PartsCabinetMenu> {

	public PartsCabinetScreen(final PartsCabinetMenu menu, final Inventory playerInventory, final Component title) {
		super(menu, playerInventory, title);
		this.imageWidth = 176;
		this.imageHeight = 180;
		this.inventoryLabelY = 76;
	}

	@Override
	protected void renderBg(final GuiGraphics g, final float partialTick, final int mouseX, final int mouseY) {
		TechPanel.background(g, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
		for (final Slot slot : this.menu.slots) {
			// The frame is drawn one pixel up and left of the slot position so it surrounds the
			// item.
			TechPanel.slot(g, this.leftPos + slot.x - 1, this.topPos + slot.y - 1, TechPanel.ACCENT);
		}
		final String hint = Component.translatable("gui.datacenter.parts_cabinet.hint").getString();
		// The hint sits at topPos + 62 (88 - 26), above the inventory label at 76.
		g.drawString(this.font, hint, this.leftPos + 8, this.topPos + 88 - 26, TechPanel.TEXT_MUTED, true);
	}
}
