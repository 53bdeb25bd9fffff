/*
 * Draws an overclock readout with minus and plus buttons, and turns clicks on those buttons into
 * menu button ids sent through the game mode. render and click share the same layout constants
 * (button width 12, gap 3, height 12), so the areas click tests match the boxes render draws. Both
 * allow stepping down only above step 0 and up only below step 10. A screen must pass the same x,
 * y and step to both methods.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.component.Overclock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Overclock readout + {@code - +} buttons.
 *
 * <p>The buttons send the menu's id-based click action
 * ({@link net.minecraft.client.multiplayer.MultiPlayerGameMode#handleInventoryButtonClick})
 * with {@code downButtonId} or {@code upButtonId}.</p>
 */
public final class OverclockDial {

	/**
	 * Public so screens can leave room for the row; it is also the hit height used by click.
	 */
	public static final int HEIGHT = 12;

	private static final int BUTTON_W = 12;
	private static final int GAP = 3;

	private OverclockDial() {}

	public static void render(final GuiGraphics g, final Font font, final int x, final int y,
							  final int step, final int mouseX, final int mouseY) {
		drawButton(g, font, x, y, "-", step > 0, mouseX, mouseY);
		// The plus button starts at x + 12 + 3 = x + 15 and is enabled below step 10, the same
		// bound click uses.
		drawButton(g, font, x + BUTTON_W + GAP, y, "+", step < 10, mouseX, mouseY);

		// The percent is rounded from the fraction, so a fraction of 0.125 shows as "Overclock
		// +13%".
		final int percent = Math.round(Overclock.fraction(step) * 100F);
		// Muted at step 0, accent while the fraction stays within safeHeadroom(0), warning colour
		// beyond it.
		final int colour = step == 0 ? TechPanel.TEXT_MUTED
			: Overclock.fraction(step) <= Overclock.safeHeadroom(0) ? TechPanel.ACCENT : TechPanel.WARN;
		final String label = "Overclock +" + percent + "%";
		// The text starts after both buttons and gaps plus 4 pixels: x + 24 + 6 + 4 = x + 34.
		final int textX = x + 2 * BUTTON_W + 2 * GAP + 4;
		g.drawString(font, label, textX, y + 2, colour, true);
		// The power cost appears only when overclocked, with two decimals, e.g. "power x1.50".
		if (step > 0) {
			final String cost = String.format("power x%.2f",
				Overclock.powerMultiplier(Overclock.fraction(step)));
			g.drawString(font, cost, textX + font.width(label) + 8, y + 2, TechPanel.TEXT_MUTED, true);
		}
	}

	private static void drawButton(final GuiGraphics g, final Font font, final int x, final int y,
								   final String label, final boolean enabled, final int mouseX, final int mouseY) {
		// Hover needs the button to be enabled, so disabled buttons never highlight.
		final boolean hover = enabled && mouseX >= x && mouseX < x + BUTTON_W
			&& mouseY >= y && mouseY < y + HEIGHT;
		g.fill(x, y, x + BUTTON_W, y + HEIGHT, TechPanel.SLOT_BG);
		// Only the top and left edges take the hover colour; the bottom and right edges keep the
		// outline.
		g.fill(x, y, x + BUTTON_W, y + 1, hover ? TechPanel.ACCENT : TechPanel.OUTLINE);
		g.fill(x, y + HEIGHT - 1, x + BUTTON_W, y + HEIGHT, TechPanel.OUTLINE);
		g.fill(x, y, x + 1, y + HEIGHT, hover ? TechPanel.ACCENT : TechPanel.OUTLINE);
		g.fill(x + BUTTON_W - 1, y, x + BUTTON_W, y + HEIGHT, TechPanel.OUTLINE);
		final int colour = enabled ? (hover ? TechPanel.ACCENT : TechPanel.TEXT) : TechPanel.TEXT_MUTED;
		g.drawString(font, label, x + (BUTTON_W - font.width(label)) / 2, y + 2, colour, false);
	}

	/**
	 * @return true if the click was consumed (the caller should not pass it further)
	 */
	public static boolean click(final double mouseX, final double mouseY, final int x, final int y,
								final int step, final int containerId, final int downButtonId, final int upButtonId) {
		// Clicks outside the row's height are not consumed, so the screen can handle them.
		if (mouseY < y || mouseY >= y + HEIGHT) {
			return false;
		}
		// -1 stays when the click hits the 3-pixel gap, lies beyond the buttons, or hits a
		// disabled button; the click is then not consumed.
		int id = -1;
		if (mouseX >= x && mouseX < x + BUTTON_W && step > 0) {
			id = downButtonId;
		} else if (mouseX >= x + BUTTON_W + GAP && mouseX < x + 2 * BUTTON_W + GAP
			&& step < 10) {
			id = upButtonId;
		}
		if (id == -1) {
			return false;
		}
		final Minecraft mc = Minecraft.getInstance();
		// Without a game mode no action is sent, but the click still counts as consumed.
		if (mc.gameMode != null) {
			mc.gameMode.handleInventoryButtonClick(containerId, id);
		}
		return true;
	}
}
