/*
 * Draws a training screen for a technician: a header with the daily wage, the wallet balance and a
 * note when a teacher is on site, then every TechnicianSkill laid out in columns of seven rows,
 * each showing its name and either a known marker or its cost and wage increase. Known state comes
 * from a client-side bitmask in the menu, where bit i belongs to the skill at index i of values().
 * The same grid geometry is recomputed in renderBg, skillAt and mouseClicked, so drawing and hit
 * testing only line up while all three keep the same formula. Clicking an unknown skill sends its
 * index to the server as a container button id, while clicking a known skill only consumes the
 * click.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.staff.TechnicianMenu;
import com.example.datacenter.staff.TechnicianSkill;
import com.example.datacenter.util.UsdFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The technician's training menu: a grid of {@link TechnicianSkill}s.
 * Clicks on unknown skills send the skill ordinal as the container button id.
 */
public class TechnicianScreen extends AbstractContainerScreen<TechnicianMenu> {
    /**
     * Each cell takes ROW_H by COL_W of layout, but its filled and clickable area is 2 px shorter
     * and 6 px narrower, which leaves gaps between cells; for example, the skill at index 9 lands
     * in column 1, row 2, at leftPos + 118, topPos + 74.
     */
    private static final int ROW_H = 20;
    private static final int COL_W = 110;
    private static final int LIST_TOP = 34;
    private static final int ROWS_PER_COLUMN = 7;

    /**
     * The width of 236 fits two columns: the second column starts at offset 118, and its 104 px
     * cell ends at 222, leaving an 8 px margin inside the 2 px frame.
     */
    public TechnicianScreen(TechnicianMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 236;
        this.imageHeight = 196;
    }

    /**
     * Only the title is drawn here, and super is not called, so the player-inventory label never
     * appears on this screen.
     */
    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, TechPanel.TEXT, true);
    }

    // The skill tooltip is drawn after everything else so it sits above the panel.
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        this.renderTooltip(g, mouseX, mouseY);
        renderSkillTooltip(g, mouseX, mouseY);
    }

    /**
     * Builds the tooltip from the skill name, then one gray row per newline in the translated
     * description, then a blank row. Next comes either the wage increase already earned for a
     * known skill, or the cost, the wage increase and a permanence note for an unknown one. Skills
     * whose acts() is false get an extra red line whether or not they are known. The method
     * returns without drawing anything when the pointer is over no skill cell.
     */
    private void renderSkillTooltip(GuiGraphics g, int mouseX, int mouseY) {
        var hovered = skillAt(mouseX, mouseY);
        if (hovered == null) return;
        // The bit is tested by ordinal, which matches the index i used in renderBg because
        // values() lists constants in ordinal order.
        boolean known = (menu.getClientSkillMask() & (1 << hovered.ordinal())) != 0;
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable(hovered.translationKey()).withStyle(ChatFormatting.WHITE));
        for (String line : Component.translatable(hovered.descriptionKey()).getString().split("\\n")) {
            lines.add(Component.literal(line).withStyle(ChatFormatting.GRAY));
        }
        lines.add(Component.empty());
        if (known) {
            lines.add(Component.translatable("gui.datacenter.technician.tip_known",
                    UsdFormat.format(hovered.wageIncreaseCents())).withStyle(ChatFormatting.DARK_GRAY));
        } else {
            lines.add(Component.translatable("gui.datacenter.technician.tip_cost",
                    UsdFormat.format(menu.costOf(hovered))).withStyle(ChatFormatting.YELLOW));
            lines.add(Component.translatable("gui.datacenter.technician.tip_wage",
                    UsdFormat.format(menu.getTechnician().wageIncreaseIfLearned(hovered)))
                    .withStyle(ChatFormatting.GOLD));
            lines.add(Component.translatable("gui.datacenter.technician.tip_forever")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        if (!hovered.acts()) {
            lines.add(Component.empty());
            lines.add(Component.translatable("gui.datacenter.technician.tip_not_yet").withStyle(ChatFormatting.RED));
        }
        g.renderComponentTooltip(font, lines, mouseX, mouseY);
    }

    /**
     * Returns the first skill whose shrunken cell contains the point, or null when the point lies
     * in a gap or outside the grid.
     */
    private com.example.datacenter.staff.TechnicianSkill skillAt(double mouseX, double mouseY) {
        var skills = com.example.datacenter.staff.TechnicianSkill.values();
        for (int i = 0; i < skills.length; i++) {
            int x = leftPos + 8 + (i / ROWS_PER_COLUMN) * COL_W;
            int y = topPos + LIST_TOP + (i % ROWS_PER_COLUMN) * ROW_H;
            if (mouseX >= x && mouseX < x + COL_W - 6 && mouseY >= y && mouseY < y + ROW_H - 2) {
                return skills[i];
            }
        }
        return null;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);

        // The wage string is right-aligned by subtracting its pixel width, so its last character
        // ends 8 px from the panel's right edge; a 60 px string starts at leftPos + 168.
        String wage = Component.translatable("gui.datacenter.technician.wage",
                UsdFormat.format(menu.getClientWageCents())).getString();
        g.drawString(font, wage, leftPos + imageWidth - 8 - font.width(wage), topPos + 6, TechPanel.WARN, true);

        String balance = UsdFormat.format(menu.getClientUsdCents());
        g.drawString(font, balance, leftPos + 8, topPos + 18, TechPanel.ACCENT, true);

        // The teacher note is right-aligned on the same row as the balance (topPos + 18), above
        // the skill grid that starts at LIST_TOP.
        if (menu.hasTeacherOnSite()) {
            String t = Component.translatable("gui.datacenter.technician.teacher").getString();
            g.drawString(font, t, leftPos + imageWidth - 8 - font.width(t), topPos + 18, TechPanel.GOOD, true);
        }

        int mask = menu.getClientSkillMask();
        var skills = com.example.datacenter.staff.TechnicianSkill.values();
        for (int i = 0; i < skills.length; i++) {
            var skill = skills[i];
            int col = i / ROWS_PER_COLUMN;
            int row = i % ROWS_PER_COLUMN;
            int x = leftPos + 8 + col * COL_W;
            int y = topPos + LIST_TOP + row * ROW_H;

            boolean known = (mask & (1 << i)) != 0;
            long cost = menu.costOf(skill);
            // Affordability compares the synced wallet cents against this skill's cost, and it
            // drives both the text colors and whether hovering highlights the cell.
            boolean afford = menu.getClientUsdCents() >= cost;
            // Hover is only computed for unknown skills, so known cells never light up.
            boolean hover = !known && mouseX >= x && mouseX < x + COL_W - 6
                    && mouseY >= y && mouseY < y + ROW_H - 2;

            // Known skills get a green-tinted fill, and hovered unknown skills get a blue tint
            // only when affordable; every other cell uses the plain slot color.
            int bg = known ? 0xFF1E2A22 : (hover && afford ? 0xFF243040 : TechPanel.SLOT_BG);
            g.fill(x, y, x + COL_W - 6, y + ROW_H - 2, bg);

            int nameColor = known ? TechPanel.GOOD : (afford ? TechPanel.TEXT : TechPanel.TEXT_MUTED);
            g.drawString(font, Component.translatable(skill.translationKey()).getString(),
                    x + 4, y + 2, nameColor, false);

            // The second row reads as cost, then the daily wage increase; for example, a 50-dollar
            // skill adding 2 dollars shows the cost, two spaces, "+", the increase and "/d".
            String line2 = known
                    ? Component.translatable("gui.datacenter.technician.known").getString()
                    : UsdFormat.format(cost) + "  +"
                            + UsdFormat.format(menu.getTechnician().wageIncreaseIfLearned(skill)) + "/d";
            int line2Color = known ? TechPanel.TEXT_MUTED : (afford ? TechPanel.ACCENT : TechPanel.DANGER);
            g.drawString(font, line2, x + 4, y + 11, line2Color, false);
        }
    }

    /**
     * Hit testing uses the same cells as renderBg. A hit on a known skill returns true without
     * sending anything, and a hit on an unknown one sends index i as the button id. Clicks outside
     * every cell fall through to the vanilla handler.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        var skills = com.example.datacenter.staff.TechnicianSkill.values();
        for (int i = 0; i < skills.length; i++) {
            int col = i / ROWS_PER_COLUMN;
            int row = i % ROWS_PER_COLUMN;
            int x = leftPos + 8 + col * COL_W;
            int y = topPos + LIST_TOP + row * ROW_H;
            if (mouseX >= x && mouseX < x + COL_W - 6 && mouseY >= y && mouseY < y + ROW_H - 2) {
                if ((menu.getClientSkillMask() & (1 << i)) != 0) return true; // already known
                var mc = Minecraft.getInstance();
                // Without a game mode there is no connection to send the click through, but the
                // click is still reported as handled.
                if (mc.gameMode != null) {
                    mc.gameMode.handleInventoryButtonClick(menu.containerId, i);
                }
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
