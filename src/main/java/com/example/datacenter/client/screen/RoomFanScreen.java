/*
 * Renders the room fan panel. Six status lines are computed from the overclock level (overclock
 * percent, airflow and power draw), followed by the energy store and the intake/exhaust status,
 * each shown in the danger colour when blocked. Below them sit minus and plus buttons. A left
 * click on a button sends id 0 (decrease) or 1 (increase) to the menu. renderBg and
 * handleStepClick work out the button row on their own from the same constants, so the two have to
 * change together.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.rack.RoomFanBlockEntity;
import com.example.datacenter.rack.RoomFanMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class RoomFanScreen extends TechPanelScreen<RoomFanMenu> {

	private static final int LINE_HEIGHT = 10;
	/**
	 * Places the buttons below the six text lines: buttonY = topPos + 20 + 60 + 6 = topPos + 86.
	 */
	private static final int STATUS_LINES = 6;
	private static final int BUTTON_WIDTH = 20;
	private static final int BUTTON_HEIGHT = 16;
	private static final int BUTTON_GAP = 8;

	public RoomFanScreen(final RoomFanMenu menu, final Inventory playerInventory, final Component title) {
		super(menu, playerInventory, title);
		this.imageWidth = 176;
		this.imageHeight = 208;
		this.inventoryLabelY = 104;
	}

	@Override
	protected void renderBg(final GuiGraphics guiGraphics, final float partialTick, final int mouseX, final int mouseY) {
		TechPanel.background(guiGraphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
		for (final Slot slot : this.menu.slots) {
			TechPanel.slot(guiGraphics, this.leftPos + slot.x - 1, this.topPos + slot.y - 1, TechPanel.ACCENT);
		}

		final RoomFanBlockEntity be = this.menu.getBlockEntity();
		final int level = be.getClientOverclockLevel();
		final float transferMultiplier = RoomFanBlockEntity.transferMultiplier(level);
		final float powerMultiplier = RoomFanBlockEntity.powerDrawMultiplier(level);
		// The percent comes from the transfer multiplier; a multiplier of 1.5 shows "Overclock:
		// 150%".
		final int percent = Math.round(transferMultiplier * 100F);
		// Airflow scales the rated CFM by the transfer multiplier, and power draw scales the base
		// draw by the separate power multiplier; both are rounded.
		final int cfm = Math.round(RoomFanBlockEntity.ratedCfm() * transferMultiplier);
		final int powerDraw = Math.round(RoomFanBlockEntity.basePowerDrawPerTick() * powerMultiplier);

		final String overclockText = "Overclock: " + percent + "%";
		final String transferText = "Airflow: " + cfm + " CFM";
		final String powerText = "Power draw: " + powerDraw + " FE/t";
		final String energyText = "FE: " + roundEnergyForDisplay(be.getClientEnergyStored())
			+ " / " + be.getClientEnergyMax();
		// The block entity gives translation keys, and they are resolved here on the client.
		final String intakeText = "Intake: " + net.minecraft.network.chat.Component
			.translatable(be.getClientIntakeStatusKey()).getString();
		final String exhaustText = "Exhaust: " + net.minecraft.network.chat.Component
			.translatable(be.getClientExhaustStatusKey()).getString();

		final int textY = this.topPos + 20;
		guiGraphics.drawString(this.font, overclockText, this.leftPos + 8, textY, TechPanel.ACCENT, true);
		guiGraphics.drawString(this.font, transferText, this.leftPos + 8, textY + LINE_HEIGHT, TechPanel.TEXT, true);
		guiGraphics.drawString(this.font, powerText, this.leftPos + 8, textY + LINE_HEIGHT * 2, TechPanel.TEXT, true);
		guiGraphics.drawString(this.font, energyText, this.leftPos + 8, textY + LINE_HEIGHT * 3, TechPanel.TEXT_MUTED, true);
		guiGraphics.drawString(this.font, intakeText, this.leftPos + 8, textY + LINE_HEIGHT * 4,
			be.isClientIntakeBlocked() ? TechPanel.DANGER : TechPanel.TEXT_MUTED, true);
		guiGraphics.drawString(this.font, exhaustText, this.leftPos + 8, textY + LINE_HEIGHT * 5,
			be.isClientExhaustBlocked() ? TechPanel.DANGER : TechPanel.TEXT_MUTED, true);

		final int buttonY = textY + LINE_HEIGHT * STATUS_LINES + 6;
		// Minus is enabled above level 0 and plus below the maximum, the same bounds
		// handleStepClick checks before sending.
		renderStepButton(guiGraphics, mouseX, mouseY, this.leftPos + 8, buttonY, "-", level > 0);
		renderStepButton(guiGraphics, mouseX, mouseY, this.leftPos + 8 + BUTTON_WIDTH + BUTTON_GAP, buttonY, "+",
			level < RoomFanBlockEntity.getMaxOverclockLevel());
	}

	private void renderStepButton(final GuiGraphics guiGraphics, final int mouseX, final int mouseY,
								  final int x, final int y, final String label, final boolean enabled) {
		final int top = this.topPos + (y - this.topPos);
		final boolean hovered = enabled && mouseX >= x && mouseX < x + BUTTON_WIDTH
			&& mouseY >= y && mouseY < y + BUTTON_HEIGHT;
		// A disabled button is filled with the slot background and shows muted text.
		final int color = !enabled ? TechPanel.SLOT_BG : (hovered ? TechPanel.GOOD : TechPanel.ACCENT_DIM);
		guiGraphics.fill(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, color);
		final int textColor = !enabled ? TechPanel.TEXT_MUTED : (hovered ? TechPanel.OUTLINE : TechPanel.TEXT);
		guiGraphics.drawString(this.font, label, x + (BUTTON_WIDTH - this.font.width(label)) / 2, y + 4, textColor, false);
	}

	@Override
	public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
		// Only the left button steps the level; other buttons go to the default handling.
		if (button == 0 && handleStepClick(mouseX, mouseY)) {
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	private boolean handleStepClick(final double mouseX, final double mouseY) {
		final int textY = this.topPos + 20;
		final int buttonY = textY + LINE_HEIGHT * STATUS_LINES + 6;
		final int decreaseX = this.leftPos + 8;
		final int increaseX = this.leftPos + 8 + BUTTON_WIDTH + BUTTON_GAP;
		// Clicks outside the button row's height are passed on without checking x.
		if (mouseY < buttonY || mouseY >= buttonY + BUTTON_HEIGHT) {
			return false;
		}
		final RoomFanBlockEntity be = this.menu.getBlockEntity();
		final Minecraft mc = Minecraft.getInstance();
		final int id;
		// Decrease covers leftPos + 8 to + 28 and increase covers leftPos + 36 to + 56; the gap
		// between them and a button at its limit return false.
		if (mouseX >= decreaseX && mouseX < decreaseX + BUTTON_WIDTH && be.getClientOverclockLevel() > 0) {
			id = 0;
		} else if (mouseX >= increaseX && mouseX < increaseX + BUTTON_WIDTH
			&& be.getClientOverclockLevel() < RoomFanBlockEntity.getMaxOverclockLevel()) {
			id = 1;
		} else {
			return false;
		}
		// Without a game mode nothing is sent, but the click is still consumed.
		if (mc.gameMode != null) {
			mc.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
		}
		return true;
	}
}
