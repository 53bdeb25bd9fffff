/*
 * Draws the salvage bench panel and turns clicks into menu button ids. Each frame it reads the
 * block entity's client copies of the job, progress and block reason. Job 0 is idle, 1 is
 * salvaging and 2 is refurbishing. From these it lights the matching button, fills the progress
 * bar and picks the status text. Clicks test the same rectangles and enable rules as the drawing,
 * so a button that is drawn disabled never sends an id.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.lifecycle.SalvageBenchBlockEntity;
import com.example.datacenter.lifecycle.SalvageBenchMenu;
import com.example.datacenter.lifecycle.SalvageYields;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Client screen for the salvage & refurbishment bench: a part slot, a paste slot
 * and two job buttons with a progress bar and a status line.
 *
 * Clicks are sent as menu button ids: 0 starts salvaging, 1 starts refurbishing,
 * and 2 stops the job that is currently running.
 */
public class SalvageBenchScreen extends TechPanelScreen<SalvageBenchMenu> {
    // Button, progress bar and status line geometry in panel space.
    private static final int BUTTON_X = 44;

    private static final int BUTTON_W = 56;

    private static final int BUTTON_H = 14;

    private static final int BUTTON_SALVAGE_Y = 26;

    private static final int BUTTON_REFURBISH_Y = 44;

    /**
     * The two buttons span y 26–39 and 44–57, so the bar at 62 and the status line at 72 sit just
     * below the Refurbish button.
     */
    private static final int BAR_Y = 62;

    private static final int INFO_Y = 72;

    public SalvageBenchScreen(SalvageBenchMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 176;
        this.imageHeight = 186;
        // The inventory label goes at 82, below the status line at 72, so the two do not overlap.
        this.inventoryLabelY = 82;
    }

    @Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);
        // Framed slot wells, accented by slot index.
        int index = 0;
        // Only the first two menu slots get their own accents, WARN and VIOLET, and every later
        // slot, the player inventory included, uses ACCENT.
        for (Slot slot : menu.slots) {
            int accent = index == 0 ? TechPanel.WARN
                    : index == 1 ? TechPanel.VIOLET
                    : index < 8 ? TechPanel.ACCENT : TechPanel.ACCENT;
            TechPanel.slot(g, leftPos + slot.x - 1, topPos + slot.y - 1, accent);
            index++;
        }

        SalvageBenchBlockEntity be = menu.getBlockEntity();
        ItemStack part = be.getInventory().getStackInSlot(0);
        int job = be.getClientJob();
        boolean hasPart = !part.isEmpty();
        // The hasPart guard means canRefurbish is never asked about an empty stack here.
        boolean canRefurbish = hasPart && ComponentCondition.canRefurbish(part);

        g.drawString(font, "Part", leftPos + 17 - 12, topPos + BUTTON_SALVAGE_Y + 5, TechPanel.TEXT_MUTED, false);
        g.drawString(font, "Paste", leftPos + 17 - 16, topPos + 52 + 5, TechPanel.TEXT_MUTED, false);
        renderButton(g, mouseX, mouseY, BUTTON_SALVAGE_Y, "Salvage", hasPart, job == 1);
        renderButton(g, mouseX, mouseY, BUTTON_REFURBISH_Y, "Refurbish", canRefurbish, job == 2);

        // Job 0 gives a ratio of 0 without calling jobDuration. For example, progress 30 with a
        // duration of 60 gives a half-full bar.
        float ratio = job == 0 ? 0f
                : (float) be.getClientProgress() / SalvageBenchBlockEntity.jobDuration(job);
        TechPanel.bar(g, leftPos + BUTTON_X, topPos + BAR_Y, BUTTON_W, 6, ratio,
                job == 2 ? TechPanel.VIOLET : TechPanel.ACCENT);

        String info = infoLine(part, job);
        int infoColor = TechPanel.TEXT_MUTED;
        // A block reason replaces the status text only while a job is running, and it is drawn in
        // the warning colour.
        if (job != 0 && be.getClientBlockReason() != 0) {
            info = blockReasonText(be.getClientBlockReason());
            infoColor = TechPanel.WARN;
        }
        // The text is cut to imageWidth - 16 = 160 px, so it stays inside the 8 px margins.
        g.drawString(font, font.plainSubstrByWidth(info, imageWidth - 16), leftPos + 8, topPos + INFO_Y, infoColor, true);
    }

    /** Status line: what the part is and what each choice would do to it. */
    private String infoLine(ItemStack part, int job) {
        // The checks run in order: an empty mat, then a running job, then the idle preview of both
        // choices.
        if (part.isEmpty()) return "Place a worn or defective part on the mat.";
        if (job == 2) {
            // The percentage is for the next refurbish, one past the part's current count. A
            // fraction of 0.8 shows as 80%.
            int next = ComponentCondition.refurbishCount(part) + 1;
            return "Refurbishing to "
                    + Math.round(ComponentCondition.refurbishedDurabilityFraction(next) * 100f) + "% ...";
        }
        if (job == 1) {
            return "Stripping ...";
        }
        List<String> parts = new ArrayList<>();
        // A new source seeded with 0 is made on each call, so the random draws behind the preview
        // repeat from frame to frame.
        for (ItemStack yield : SalvageYields.yieldsFor(part, RandomSource.create(0))) {
            parts.add(yield.getCount() + " " + yield.getHoverName().getString());
        }
        String salvage = "Salvage: " + String.join(", ", parts);
        // The worn-out case is checked before canRefurbish, so a worn-out part is always offered
        // as salvage only.
        if (ComponentCondition.isWornOut(part)) {
            return salvage + "  |  worn out, salvage only";
        }
        if (ComponentCondition.canRefurbish(part)) {
            int next = ComponentCondition.refurbishCount(part) + 1;
            return salvage + "  |  Refurbish: "
                    + Math.round(ComponentCondition.refurbishedDurabilityFraction(next) * 100f) + "%, 1 paste";
        }
        return salvage + "  |  pristine, nothing to refurbish";
    }

    /**
     * Codes other than 1–4 give an empty string. The caller only asks for nonzero codes.
     */
    private static String blockReasonText(int reason) {
        return switch (reason) {
            case 1 -> "No part on the mat.";
            case 2 -> "This part cannot be refurbished.";
            case 3 -> "Needs Thermal Paste.";
            case 4 -> "Parts bin is full.";
            default -> "";
        };
    }

    private void renderButton(GuiGraphics g, int mouseX, int mouseY, int y, String label, boolean enabled, boolean active) {
        int x = leftPos + BUTTON_X;
        int top = topPos + y;
        boolean hovered = enabled && mouseX >= x && mouseX < x + BUTTON_W
                && mouseY >= top && mouseY < top + BUTTON_H;
        // The colour is chosen in priority order: disabled, then active, then hovered, then idle.
        // Hover is ignored on a disabled button.
        int color = !enabled ? TechPanel.SLOT_BG
                : active ? TechPanel.GOOD
                : hovered ? TechPanel.ACCENT : TechPanel.ACCENT_DIM;
        g.fill(x, top, x + BUTTON_W, top + BUTTON_H, color);
        int textColor = !enabled ? TechPanel.TEXT_MUTED
                : (active || hovered) ? TechPanel.OUTLINE : TechPanel.TEXT;
        // The label is centred in the 56 px button. A 36 px label starts 10 px in.
        g.drawString(font, label, x + (BUTTON_W - font.width(label)) / 2, top + 3, textColor, false);
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int x = leftPos + BUTTON_X;
            // Both buttons share one x column, so a single x test comes before the per-button y
            // tests.
            if (mouseX >= x && mouseX < x + BUTTON_W) {
                SalvageBenchBlockEntity be = menu.getBlockEntity();
                ItemStack part = be.getInventory().getStackInSlot(0);
                int id = -1;
                if (mouseY >= topPos + BUTTON_SALVAGE_Y && mouseY < topPos + BUTTON_SALVAGE_Y + BUTTON_H
                        && !part.isEmpty()) {
                    // Pressing the running job's button again sends the stop id.
                    id = be.getClientJob() == 1 ? 2 : 0;
                } else if (mouseY >= topPos + BUTTON_REFURBISH_Y && mouseY < topPos + BUTTON_REFURBISH_Y + BUTTON_H
                        && ComponentCondition.canRefurbish(part)) {
                    // As with Salvage, pressing Refurbish while job 2 runs sends the stop id 2
                    // instead of 1.
                    id = be.getClientJob() == 2 ? 2 : 1;
                }
                if (id != -1) {
                    Minecraft mc = Minecraft.getInstance();
                    // The click is still consumed when there is no game mode, so it never reaches
                    // the slots below.
                    if (mc.gameMode != null) {
                        mc.gameMode.handleInventoryButtonClick(menu.containerId, id);
                    }
                    return true;
                }
            }
        }
        // Any click outside an enabled button falls through to the normal slot handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
