/*
 * Client screen that lists the enchantments that apply to the menu's input item. It lets the
 * player pick one and a target level, then sends a StartEnchantDownloadPayload to the server.
 * renderBg draws the seven-row scrollable list, then hands off to renderControls. That method
 * draws either the running job's progress and a cancel button, or the level stepper, cost and
 * download button for the selection. handleClick and mouseScrolled repeat the drawing code's pixel
 * geometry, so any layout change must be made in both places. Selection, level and scroll live
 * only on this screen, and trackInput clears selection and scroll whenever the input item or its
 * components change.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.enchant.EnchantDownloaderBlockEntity;
import com.example.datacenter.enchant.EnchantDownloaderMenu;
import com.example.datacenter.enchant.EnchantDownloads;
import com.example.datacenter.network.StartEnchantDownloadPayload;
import com.example.datacenter.util.ByteFormat;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.network.PacketDistributor;

public class EnchantDownloaderScreen extends TechPanelScreen<EnchantDownloaderMenu> {
    private static final int STEP_W = 12;
    private static final int STEP_H = 11;
    /**
     * ACTION_H is also the height of one list row, so the list box, the row hit test and the
     * scroll area all depend on it.
     */
    private static final int ACTION_W = 62;
    private static final int ACTION_H = 13;

    /** GUI-local — every player sees their own selection. */
    private int selectedIndex = -1;
    /**
     * Clamped to the range 1 to the selected enchantment's max level on every frame in
     * renderControls. A list click sets it to the next level the item does not yet have.
     */
    private int selectedLevel = 1;
    /**
     * Index of the first visible list row. mouseScrolled can push it out of range; renderBg clamps
     * it on the next frame.
     */
    private int scrollRows = 0;
    /**
     * Compared by item and components only, so a change in stack count alone keeps the selection.
     */
    private ItemStack lastInput = ItemStack.EMPTY;

    public EnchantDownloaderScreen(EnchantDownloaderMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 220;
        this.imageHeight = 247;
        this.inventoryLabelX = 30;
        this.inventoryLabelY = 143;
    }

    // ---- Helpers ----

    private List<Holder<Enchantment>> offered() {
        // Rebuilt on every call. Render and click must see the same order, because selectedIndex
        // and scrollRows index into this list. With no client level loaded, the list is empty.
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return List.of();
        return EnchantDownloads.applicableEnchantments(mc.level.registryAccess(),
                menu.getInputStack());
    }

    /**
     * Returns null when nothing is selected or when the list has shrunk below the stored index.
     */
    private Holder<Enchantment> selected(List<Holder<Enchantment>> list) {
        return selectedIndex >= 0 && selectedIndex < list.size() ? list.get(selectedIndex) : null;
    }

    private void trackInput() {
        ItemStack now = menu.getInputStack();
        if (!ItemStack.isSameItemSameComponents(now, lastInput)) {
            // A copy is stored because ItemStack is mutable; holding the live instance could make
            // it compare equal to itself after an in-place change.
            lastInput = now.copy();
            selectedIndex = -1;
            scrollRows = 0;
        }
    }

    // ---- Rendering ----

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);
        for (Slot slot : menu.slots) {
            // The frame is offset by one pixel around each slot. Slot 0 (the input) is violet and
            // the rest use the accent colour.
            TechPanel.slot(g, leftPos + slot.x - 1, topPos + slot.y - 1,
                    slot.index == 0 ? TechPanel.VIOLET : TechPanel.ACCENT);
        }
        // Runs before the list is drawn, so a stale selection is cleared in the same frame the
        // input changes.
        trackInput();

        // The list box is 168 by 91 pixels, and 91 is 7 rows of 13. The click and scroll handlers
        // use 7 * ACTION_H for the same area.
        int lx = leftPos + 44, ly = topPos + 20, lw = 168, lh = 91;
        g.fill(lx - 1, ly - 1, lx + lw + 1, ly + lh + 1, TechPanel.OUTLINE);
        g.fill(lx, ly, lx + lw, ly + lh, TechPanel.SLOT_BG);

        ItemStack input = menu.getInputStack();
        List<Holder<Enchantment>> list = offered();

        if (input.isEmpty()) {
            g.drawString(font, Component.translatable("enchant_downloader.insert").getString(),
                    lx + 4, ly + 4, TechPanel.TEXT_MUTED, false);
        } else if (list.isEmpty()) {
            g.drawString(font, Component.translatable("enchant_downloader.nothing").getString(),
                    lx + 4, ly + 4, TechPanel.TEXT_MUTED, false);
        }

        int visible = 7;
        // Example: with 10 entries and 7 visible rows, maxScroll is 3, scrollRows is clamped to
        // 0..3, and at 3 the rows for indices 3 to 9 are shown.
        int maxScroll = Math.max(0, list.size() - visible);
        scrollRows = Math.max(0, Math.min(scrollRows, maxScroll));
        for (int row = 0; row < visible; row++) {
            int idx = scrollRows + row;
            if (idx >= list.size()) break;
            Holder<Enchantment> h = list.get(idx);
            int ry = ly + row * ACTION_H;
            boolean sel = idx == selectedIndex;
            boolean hover = mouseX >= lx && mouseX < lx + lw && mouseY >= ry && mouseY < ry + ACTION_H;
            if (sel) {
                g.fill(lx, ry, lx + lw, ry + ACTION_H, TechPanel.ACCENT_DIM);
            } else if (hover) {
                g.fill(lx, ry, lx + lw, ry + ACTION_H, 0xFF2A2E38);
            }
            int current = EnchantDownloads.currentLevel(input, h);
            String name = h.value().description().getString();
            // Example: an enchantment at level 3 with max 5 shows "III / V". One not on the item
            // shows "max V".
            String tag = current > 0
                    ? roman(current) + " / " + roman(h.value().getMaxLevel())
                    : "max " + roman(h.value().getMaxLevel());
            int tw = font.width(tag);
            // The name is trimmed to leave room for the right-aligned tag plus 12 pixels of
            // padding.
            g.drawString(font, trimToWidth(name, lw - tw - 12), lx + 4, ry + 3,
                    sel ? TechPanel.TEXT : TechPanel.TEXT_MUTED, false);
            g.drawString(font, tag, lx + lw - 4 - tw, ry + 3,
                    current > 0 ? TechPanel.VIOLET : TechPanel.TEXT_MUTED, false);
        }
        if (maxScroll > 0) {
            // The thumb height is proportional to the visible share, with a minimum of 8. Example:
            // 14 entries gives 91*7/14 = 45, maxScroll 7, and at scrollRows 7 the thumb sits at ly
            // + 46, touching the bottom.
            int barH = Math.max(8, lh * visible / list.size());
            int barY = ly + (lh - barH) * scrollRows / maxScroll;
            g.fill(lx + lw - 2, ly, lx + lw, ly + lh, TechPanel.OUTLINE);
            g.fill(lx + lw - 2, barY, lx + lw, barY + barH, TechPanel.ACCENT_DIM);
        }

        renderControls(g, mouseX, mouseY, input, list);
    }

    /**
     * Draws the panel under the list, starting at y offset 117.
     */
    private void renderControls(GuiGraphics g, int mouseX, int mouseY, ItemStack input,
                                List<Holder<Enchantment>> list) {
        int lx = leftPos + 44, ly = topPos + 117, lw = 168;
        EnchantDownloaderBlockEntity be = menu.getBlockEntity();
        Optional<Holder<Enchantment>> job = be.getClientJob();

        // While a job is known on the client, only its progress and the cancel button are shown,
        // and the selection controls are hidden.
        if (job.isPresent()) {
            long cost = be.getClientJobCost();
            // Progress is capped at the cost so the bar and percentage stop at 100%, and a
            // non-positive cost gives 0. Example: 512 of 2048 bytes gives 0.25, shown as "25%".
            long have = Math.min(cost, be.getClientProgressBytes());
            float frac = cost <= 0 ? 0f : (float) have / cost;
            String label = Component.translatable("enchant_downloader.downloading",
                    Enchantment.getFullname(job.get(), be.getClientJobLevel()).getString()).getString();
            g.drawString(font, trimToWidth(label, lw - ACTION_W - 8), lx, ly,
                    TechPanel.VIOLET, false);
            TechPanel.bar(g, lx, ly + 11, lw - ACTION_W - 8, 8, frac, TechPanel.VIOLET);
            String progress = Math.round(frac * 100f) + "%  " + ByteFormat.format(have)
                    + " / " + ByteFormat.format(cost);
            g.drawString(font, trimToWidth(progress, lw - ACTION_W - 8), lx, ly + 21,
                    TechPanel.TEXT_MUTED, false);
            actionButton(g, lx + lw - ACTION_W, ly + 8,
                    Component.translatable("enchant_downloader.cancel").getString(), true, mouseX, mouseY);
            return;
        }

        Holder<Enchantment> sel = selected(list);
        if (sel == null) {
            // The hint depends on whether an item is inserted at all.
            g.drawString(font, Component.translatable(input.isEmpty()
                            ? "enchant_downloader.hint_insert" : "enchant_downloader.hint_select").getString(),
                    lx, ly + 4, TechPanel.TEXT_MUTED, false);
            return;
        }
        int max = sel.value().getMaxLevel();
        // Written back to the field, so the click handler sees the clamped value. Example: a level
        // of 5 left from another enchantment becomes 3 when max is 3.
        selectedLevel = Math.max(1, Math.min(max, selectedLevel));
        boolean can = EnchantDownloads.canDownload(input, sel, selectedLevel);
        // Cost is only asked for when the download is allowed; otherwise it stays 0.
        long cost = can ? EnchantDownloads.costBytes(input, sel, selectedLevel) : 0L;

        g.drawString(font, trimToWidth(sel.value().description().getString(), lw - ACTION_W - 8),
                lx, ly, TechPanel.TEXT, false);

        // Level picker with stepper buttons.
        int sy = ly + 12;
        stepButton(g, lx, sy, "-", selectedLevel > 1, mouseX, mouseY);
        String levelText = roman(selectedLevel);
        g.drawString(font, levelText, lx + STEP_W + 6, sy + 2, TechPanel.VIOLET, false);
        // The plus button sits at lx + 40, with the level text between the two buttons at lx + 18.
        // handleClick computes the same plusX.
        stepButton(g, lx + STEP_W + 6 + 22, sy, "+", selectedLevel < max, mouseX, mouseY);

        // When not allowed, "already" is shown if the item's current level reaches the chosen one,
        // otherwise "incompatible".
        String costText = can
                ? Component.translatable("enchant_downloader.cost", ByteFormat.format(cost)).getString()
                : Component.translatable(EnchantDownloads.currentLevel(input, sel) >= selectedLevel
                ? "enchant_downloader.already" : "enchant_downloader.incompatible").getString();
        // The text starts at lx + 64 and gets 168 - 62 - 70 = 36 pixels, keeping clear of the
        // action button at lx + 106.
        g.drawString(font, trimToWidth(costText, lw - ACTION_W - 70), lx + 24 + 40, sy + 2,
                can ? TechPanel.TEXT_MUTED : TechPanel.DANGER, false);

        actionButton(g, lx + lw - ACTION_W, ly + 8,
                Component.translatable("enchant_downloader.download").getString(), can, mouseX, mouseY);
    }

    private void stepButton(GuiGraphics g, int x, int y, String label, boolean enabled, int mouseX, int mouseY) {
        // Hover only lights an enabled button; a disabled one keeps the slot background and muted
        // text.
        boolean hover = enabled && mouseX >= x && mouseX < x + STEP_W && mouseY >= y && mouseY < y + STEP_H;
        g.fill(x, y, x + STEP_W, y + STEP_H,
                !enabled ? TechPanel.SLOT_BG : (hover ? TechPanel.GOOD : TechPanel.ACCENT_DIM));
        int color = !enabled ? TechPanel.TEXT_MUTED : (hover ? TechPanel.OUTLINE : TechPanel.TEXT);
        g.drawString(font, label, x + (STEP_W - font.width(label)) / 2, y + 2, color, false);
    }

    private void actionButton(GuiGraphics g, int x, int y, String label, boolean enabled, int mouseX, int mouseY) {
        boolean hover = enabled && mouseX >= x && mouseX < x + ACTION_W && mouseY >= y && mouseY < y + ACTION_H;
        g.fill(x, y, x + ACTION_W, y + ACTION_H,
                !enabled ? TechPanel.SLOT_BG : (hover ? TechPanel.ACCENT : TechPanel.VIOLET));
        int color = !enabled ? TechPanel.TEXT_MUTED : TechPanel.OUTLINE;
        g.drawString(font, label, x + (ACTION_W - font.width(label)) / 2, y + 3, color, false);
    }

    // ---- Input ----

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks are checked; anything not consumed goes to the default container
        // handling.
        if (button == 0 && handleClick(mouseX, mouseY)) return true;
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Returns true when the click hit one of this screen's controls.
     */
    private boolean handleClick(double mouseX, double mouseY) {
        ItemStack input = menu.getInputStack();
        List<Holder<Enchantment>> list = offered();

        int lx = leftPos + 44, ly = topPos + 20;
        // A click anywhere in the list box is consumed, even on an empty row below the last entry.
        if (mouseX >= lx && mouseX < lx + 168 && mouseY >= ly && mouseY < ly + 7 * ACTION_H) {
            // Example: a click 30 pixels below the list top falls in row 2, so idx is scrollRows +
            // 2.
            int idx = scrollRows + (int) ((mouseY - ly) / ACTION_H);
            if (idx >= 0 && idx < list.size()) {
                selectedIndex = idx;
                // Default to the next level not already owned.
                Holder<Enchantment> h = list.get(idx);
                // Example: an item with the enchantment at III of max V defaults to IV. One
                // already at V stays at V, which renderControls then reports as "already".
                selectedLevel = Math.min(h.value().getMaxLevel(),
                        EnchantDownloads.currentLevel(input, h) + 1);
            }
            return true;
        }

        int lx0 = leftPos + 44, ly0 = topPos + 117, lw = 168;
        EnchantDownloaderBlockEntity be = menu.getBlockEntity();
        int ax = lx0 + lw - ACTION_W, ay = ly0 + 8;
        // Matches the position where actionButton is drawn in renderControls, at lx + lw -
        // ACTION_W and ly + 8.
        boolean actionHit = mouseX >= ax && mouseX < ax + ACTION_W && mouseY >= ay && mouseY < ay + ACTION_H;

        if (be.getClientJob().isPresent()) {
            if (actionHit) {
                // While a job runs, the action button sends the block position with id 0 and level
                // 0; the stepper is not handled.
                PacketDistributor.sendToServer(new StartEnchantDownloadPayload(be.getBlockPos(), 0, 0));
                return true;
            }
            return false;
        }

        Holder<Enchantment> sel = selected(list);
        if (sel == null) return false;
        int max = sel.value().getMaxLevel();
        int sy = ly0 + 12;
        // The stepper hit areas mirror renderControls. Minus only acts above level 1 and plus only
        // below max, matching the buttons' enabled state.
        if (mouseY >= sy && mouseY < sy + STEP_H) {
            if (mouseX >= lx0 && mouseX < lx0 + STEP_W && selectedLevel > 1) { selectedLevel--; return true; }
            int plusX = lx0 + STEP_W + 6 + 22;
            if (mouseX >= plusX && mouseX < plusX + STEP_W && selectedLevel < max) { selectedLevel++; return true; }
        }
        // canDownload is checked again against the current input rather than trusting the last
        // drawn state.
        if (actionHit && EnchantDownloads.canDownload(input, sel, selectedLevel)) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.level != null) {
                // The enchantment is sent as its numeric id in the client's enchantment registry.
                // registryOrThrow throws if that registry is absent.
                int rawId = mc.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                        .getId(sel.value());
                PacketDistributor.sendToServer(new StartEnchantDownloadPayload(be.getBlockPos(),
                        rawId, selectedLevel));
            }
            // The click is consumed even when no level is loaded and nothing is sent.
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int lx = leftPos + 44, ly = topPos + 20;
        if (mouseX >= lx && mouseX < lx + 168 && mouseY >= ly && mouseY < ly + 7 * ACTION_H) {
            // One row per wheel event, whatever its size: a scrollY of 0.5 still moves one row.
            // Scrolling up lowers the offset. No clamp is applied here; renderBg clamps it on the
            // next frame.
            scrollRows -= (int) Math.signum(scrollY);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Levels 1 to 10 become Roman numerals and anything else is printed in decimal, for example 12
     * becomes "12".
     */
    private static String roman(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            case 10 -> "X";
            default -> Integer.toString(level);
        };
    }

    private String trimToWidth(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        // Room for the ellipsis is reserved first. If maxWidth is narrower than "...", the kept
        // text is empty and only "..." is returned.
        return font.plainSubstrByWidth(text, Math.max(0, maxWidth - font.width("...")))
                + "...";
    }
}
