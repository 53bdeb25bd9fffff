/*
 * A static helper that draws, tooltips and hit-tests the operating-system row shared by machine
 * screens. Callers pass the same x, y and choice count to render, tooltip and click so the three
 * agree on the layout. The arrows are drawn active only when there is more than one OS to choose
 * and no reinstall is running. During a reinstall the name is replaced by an installing message
 * with the seconds left. click forwards the previous or next id as a menu button click.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.software.OperatingSystem;
import com.example.datacenter.software.SoftwareSwitch;
import com.example.datacenter.software.SoftwareTooltip;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * The operating-system row of the machine screens: {@code < name >}, the reinstall countdown while
 * a new OS installs, and the OS's tooltip on hover. The arrows send {@link SoftwareSwitch}'s
 * previous/next button ids, which every machine menu hands to {@link SoftwareSwitch#handleButton}.
 */
public final class SoftwareRow {
    public static final int HEIGHT = 12;
    private static final int BUTTON_W = 12;
    private static final int NAME_W = 110;
    /**
     * The next arrow sits 12 + 3 + 110 + 3 = 128 pixels from the row's left edge.
     */
    private static final int NEXT_X = BUTTON_W + 3 + NAME_W + 3;

    private SoftwareRow() {}

    public static void render(GuiGraphics g, Font font, int x, int y, OperatingSystem os, int reinstallTicks,
            int choiceCount, int mouseX, int mouseY) {
        boolean enabled = choiceCount > 1 && reinstallTicks <= 0;
        button(g, font, x, y, "<", enabled, mouseX, mouseY);
        button(g, font, x + NEXT_X, y, ">", enabled, mouseX, mouseY);
        String name = os.displayName().getString();
        if (reinstallTicks > 0) {
            // (ticks + 19) / 20 rounds up to whole seconds. Example: 1 tick shows 1, 20 shows 1,
            // 21 shows 2.
            name = Component.translatable("gui.datacenter.software.installing", name,
                    (reinstallTicks + 19) / 20).getString();
        }
        g.drawString(font, font.plainSubstrByWidth(name, NAME_W), x + BUTTON_W + 3, y + 2,
                reinstallTicks > 0 ? TechPanel.WARN : TechPanel.TEXT, true);
    }

    private static void button(GuiGraphics g, Font font, int x, int y, String label, boolean enabled, int mouseX, int mouseY) {
        // Hover is only counted on an enabled button, so disabled arrows never highlight.
        boolean hover = enabled && mouseX >= x && mouseX < x + BUTTON_W && mouseY >= y && mouseY < y + HEIGHT;
        g.fill(x, y, x + BUTTON_W, y + HEIGHT, TechPanel.SLOT_BG);
        // The one-pixel top edge serves as the highlight line.
        g.fill(x, y, x + BUTTON_W, y + 1, hover ? TechPanel.ACCENT : TechPanel.OUTLINE);
        g.drawString(font, label, x + (BUTTON_W - font.width(label)) / 2, y + 2,
                enabled ? (hover ? TechPanel.ACCENT : TechPanel.TEXT) : TechPanel.TEXT_MUTED, false);
    }

    /** The OS tooltip while the mouse is over the row ({@code width} wide), else null. */
    public static List<Component> tooltip(int x, int y, OperatingSystem os, int choiceCount, int mouseX, int mouseY, int width) {
        Minecraft mc = Minecraft.getInstance();
        // Returns null without a client level or when the mouse is outside. The width comes from
        // the caller because the hover area can span more than the buttons.
        if (mc.level == null || mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + HEIGHT) return null;
        List<Component> lines = SoftwareTooltip.build(os, MiningEra.currentDate(mc.level));
        // The switch hint is appended to the list that SoftwareTooltip.build returns, and only
        // when switching is possible.
        if (choiceCount > 1) {
            lines.add(Component.translatable("gui.datacenter.software.switch_hint", choiceCount)
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        return lines;
    }

    /** @return true if an arrow was clicked (and the switch sent) */
    public static boolean click(double mouseX, double mouseY, int x, int y, int choiceCount, int containerId) {
        // A single choice, or a mouse outside the row's vertical band, sends nothing. So does a
        // click on the name area between the arrows.
        if (choiceCount <= 1 || mouseY < y || mouseY >= y + HEIGHT) return false;
        int id;
        if (mouseX >= x && mouseX < x + BUTTON_W) id = SoftwareSwitch.SOFTWARE_PREV_BUTTON;
        else if (mouseX >= x + NEXT_X && mouseX < x + NEXT_X + BUTTON_W) id = SoftwareSwitch.SOFTWARE_NEXT_BUTTON;
        else return false;
        Minecraft mc = Minecraft.getInstance();
        // This still returns true when no game mode exists, so the click counts as handled.
        if (mc.gameMode != null) mc.gameMode.handleInventoryButtonClick(containerId, id);
        return true;
    }
}
