/*
 * Renders the rack panel from client-side values read from the block entity. It shows a
 * temperature bar, text lines for energy, compute, cooling mode and intake/exhaust temperatures, a
 * dust bar, filter status, the software row and the overclock dial. Clicks go to SoftwareRow
 * first, then OverclockDial, then the default handling. render, renderBg and mouseClicked each
 * pass their own copy of the widget coordinates (leftPos + 8, topPos + 155 for software, topPos +
 * 141 for the dial), so a move has to be made in every place. The software tooltip is drawn after
 * super.render.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.rack.RackMenu;
import com.example.datacenter.util.ByteFormat;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class RackScreen extends TechPanelScreen<RackMenu> {

	private static final int LINE_HEIGHT = 10;

	public RackScreen(final RackMenu menu, final Inventory playerInventory, final Component title) {
		super(menu, playerInventory, title);
		this.imageWidth = 176;
		this.imageHeight = 280;
		this.inventoryLabelY = 176;
	}

	@Override
	protected void renderBg(final GuiGraphics guiGraphics, final float partialTick, final int mouseX, final int mouseY) {
		TechPanel.background(guiGraphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);
		for (final Slot slot : this.menu.slots) {
			TechPanel.slot(guiGraphics, this.leftPos + slot.x - 1, this.topPos + slot.y - 1, TechPanel.ACCENT);
		}
		final RackBlockEntity be = this.menu.getBlockEntity();

		final float tempC = be.getClientRackTempC();
		final int barX = this.leftPos + 8;
		final int barY = this.topPos + 61;
		final int barWidth = 100;
		// The denominator is 130, so 20°C gives 0 and 150°C gives 1; for example 85°C gives 65 /
		// 130 = 0.5. Below 20°C the ratio is negative and is passed to TechPanel.bar unchanged.
		final float fillRatio = (tempC - 20F) / (100F - 20F + 50F); // 20C at 0 fill, 150C at full fill
		TechPanel.bar(guiGraphics, barX, barY, barWidth, 6, fillRatio, heatColor(tempC));
		guiGraphics.drawString(this.font, Math.round(tempC) + "\u00b0C", barX + barWidth + 6, barY - 1, heatColor(tempC), true);

		final String energyText = "FE: " + roundEnergyForDisplay(be.getClientEnergyStored())
			+ " / " + be.getClientEnergyMax() + " (" + be.getClientPowerDemand() + " FE/t)";
		// Multiplying by 20 turns the per-tick output into a per-second figure at 20 ticks per
		// second.
		final String computeText = "Compute: " + ByteFormat.format(be.getClientComputeOutput() * 20L) + "/s";
		// Mode 0 and any unknown code fall to open air. Mode 1 shows the room temperature instead
		// of the capacity, and mode 6 shows no figure.
		final String coolingText = switch (be.getClientMode()) {
			case 2 -> "Cooling: blocked, " + be.getClientCapacityWatts() + "W";
			case 3 -> "Cooling: exhaust blocked, " + be.getClientCapacityWatts() + "W";
			case 4 -> "Cooling: intake blocked, " + be.getClientCapacityWatts() + "W";
			case 5 -> "Cooling: large interior, " + be.getClientCapacityWatts() + "W";
			case 1 -> "Cooling: sealed room " + Math.round(be.getClientRoomTempC()) + "\u00b0C";
			case 6 -> "Cooling: not simulated";
			default -> "Cooling: open air, " + be.getClientCapacityWatts() + "W";
		};

		final String ioText = "In: " + Math.round(be.getClientIntakeTempC()) + "\u00b0C  Out: "
			+ Math.round(be.getClientExhaustTempC()) + "\u00b0C";

		// The text lines start 12 pixels below the bar and step by LINE_HEIGHT: topPos + 73, 83,
		// 93 and 103.
		final int textY = barY + LINE_HEIGHT + 2;
		guiGraphics.drawString(this.font, energyText, this.leftPos + 8, textY, TechPanel.TEXT, true);
		guiGraphics.drawString(this.font, computeText, this.leftPos + 8, textY + LINE_HEIGHT, TechPanel.TEXT, true);
		guiGraphics.drawString(this.font, coolingText, this.leftPos + 8, textY + 2 * LINE_HEIGHT, TechPanel.TEXT_MUTED, true);
		guiGraphics.drawString(this.font, ioText, this.leftPos + 8, textY + 3 * LINE_HEIGHT, TechPanel.TEXT_MUTED, true);

		final float dust = be.getClientDustPercent();
		final int dustBarY = this.topPos + 117;
		// The dust percent is scaled to the 0–1 range the bar takes.
		TechPanel.bar(guiGraphics, barX, dustBarY, barWidth, 6, dust / 100F, dustColor(dust));
		guiGraphics.drawString(this.font, "Dust: " + Math.round(dust) + "%", barX + barWidth + 6, dustBarY - 1, dustColor(dust), true);

		final float filterPercent = be.getClientFilterPercent();
		// A negative filter percent marks that no filter is fitted.
		final String filterText = filterPercent < 0F
			? "Filter: none"
			: "Filter: " + Math.round(filterPercent) + "% left";
		guiGraphics.drawString(this.font, filterText, this.leftPos + 8, this.topPos + 129, TechPanel.TEXT_MUTED, true);

		// The software row at topPos + 155 sits below the dial at topPos + 141, whose 12-pixel
		// height ends at 152, so the two click areas do not overlap.
		SoftwareRow.render(guiGraphics, this.font, this.leftPos + 8, this.topPos + 155,
			this.menu.getBlockEntity().getClientOperatingSystem(),
			this.menu.getBlockEntity().getClientReinstallTicks(),
			this.menu.getBlockEntity().getClientSoftwareChoices(), mouseX, mouseY);
		OverclockDial.render(guiGraphics, this.font, this.leftPos + 8, this.topPos + 141,
			this.menu.getBlockEntity().getClientOverclockStep(), mouseX, mouseY);
	}

	/**
	 * 66 and above is danger and 33 up to 66 is a warning, so 50% dust shows WARN.
	 */
	private static int dustColor(final float dustPercent) {
		if (dustPercent >= 66F) {
			return TechPanel.DANGER;
		}
		if (dustPercent >= 33F) {
			return TechPanel.WARN;
		}
		return TechPanel.GOOD;
	}

	/**
	 * 100°C and above is danger and above 85°C is a warning; exactly 85°C still shows GOOD.
	 */
	private static int heatColor(final float tempC) {
		if (tempC >= 100F) {
			return TechPanel.DANGER;
		}
		if (tempC > 85F) {
			return TechPanel.WARN;
		}
		return TechPanel.GOOD;
	}

	@Override
	public void render(final GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
		// The tooltip is drawn after the screen so it appears on top of it.
		super.render(guiGraphics, mouseX, mouseY, partialTick);
		final List<Component> tip = SoftwareRow.tooltip(
			this.leftPos + 8, this.topPos + 155,
			this.menu.getBlockEntity().getClientOperatingSystem(),
			this.menu.getBlockEntity().getClientSoftwareChoices(),
			mouseX, mouseY, this.imageWidth - 16);
		// A null tip means the mouse is over nothing in the software row that has a tooltip.
		if (tip != null) {
			guiGraphics.renderComponentTooltip(this.font, tip, mouseX, mouseY);
		}
	}

	@Override
	public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
		// The software row is tried first; once it consumes a click, the dial is not tried.
		if (SoftwareRow.click(mouseX, mouseY, this.leftPos + 8, this.topPos + 155,
				this.menu.getBlockEntity().getClientSoftwareChoices(), this.menu.containerId)) {
			return true;
		}
		if (OverclockDial.click(mouseX, mouseY, this.leftPos + 8, this.topPos + 141,
				this.menu.getBlockEntity().getClientOverclockStep(), this.menu.containerId,
				RackMenu.OVERCLOCK_DOWN_BUTTON, RackMenu.OVERCLOCK_UP_BUTTON)) {
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}
}
