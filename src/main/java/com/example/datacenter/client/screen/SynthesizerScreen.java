/*
 * A client screen for the synthesizer menu with one row per job, each row holding a search EditBox
 * created in init. renderBg draws, per row, the target name from the block entity's client data
 * and a progress bar measured against SynthesizerRecipes.costOf. Below them, a line previews the
 * box's current match or shows bytes done over cost. keyPressed routes keys to the focused box.
 * Enter sends a SetSynthesizerTargetPayload with the job index and the picked item's registry id,
 * then clears the box.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.network.SetSynthesizerTargetPayload;
import com.example.datacenter.synthesizer.SynthesizerBlockEntity;
import com.example.datacenter.synthesizer.SynthesizerMenu;
import com.example.datacenter.synthesizer.SynthesizerRecipes;
import com.example.datacenter.synthesizer.SynthesizerScreenLayout;
import com.example.datacenter.util.ByteFormat;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Synthesizer GUI: per job, the target's name, a search box (type part of an item name, Enter picks
 * the cheapest match and sends it to the server), the output slot, the progress bar and its figures.
 */
public class SynthesizerScreen extends TechPanelScreen<SynthesizerMenu> {
    /**
     * There is one box per job. The array is sized in the constructor, and its entries stay null
     * until init fills them.
     */
    private final EditBox[] boxes;

    public SynthesizerScreen(SynthesizerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The job count is read once, so the number of rows is fixed for the screen's lifetime.
        this.boxes = new EditBox[menu.getBlockEntity().getJobCount()];
        this.imageWidth = 176;
        this.imageHeight = menu.getPlayerInvTop() + 84;
        this.inventoryLabelY = menu.getPlayerInvTop() - 11;
    }

    @Override
    protected void init() {
        super.init();
        for (int j = 0; j < boxes.length; j++) {
            // Each box is positioned from the job's row top plus fixed layout offsets, relative to
            // leftPos and topPos.
            boxes[j] = new EditBox(font, leftPos + SynthesizerScreenLayout.EDITBOX_X,
                    topPos + SynthesizerMenu.rowTop(j) + SynthesizerScreenLayout.EDITBOX_Y_OFFSET,
                    SynthesizerScreenLayout.EDITBOX_WIDTH, SynthesizerScreenLayout.EDITBOX_HEIGHT, Component.empty());
            // Queries are capped at 32 characters.
            boxes[j].setMaxLength(32);
            boxes[j].setHint(Component.translatable("gui.datacenter.synthesizer.search"));
            addRenderableWidget(boxes[j]);
        }
    }

    /** The cheapest synthesizable item whose name contains the query, or null. */
    @Nullable
    private static Item match(String query) {
        // Trimmed and lower-cased with Locale.ROOT, so the match ignores case. A blank query
        // matches nothing.
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return null;
        // This returns the first hit in the iteration order of SynthesizerRecipes.all().
        for (Map.Entry<Item, Long> e : SynthesizerRecipes.all()) {
            // The comparison uses the item's displayed hover name, so matching follows the
            // client's language.
            if (new ItemStack(e.getKey()).getHoverName().getString().toLowerCase(Locale.ROOT).contains(q)) return e.getKey();
        }
        return null;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        TechPanel.background(g, leftPos, topPos, imageWidth, imageHeight);
        // Every slot in the menu gets the same OUTPUT frame, offset one pixel up and left around
        // the slot.
        for (Slot slot : menu.slots) TechPanel.slot(g, leftPos + slot.x - 1, topPos + slot.y - 1, TechPanel.OUTPUT);
        SynthesizerBlockEntity be = menu.getBlockEntity();
        for (int j = 0; j < boxes.length; j++) {
            int top = topPos + SynthesizerMenu.rowTop(j);
            Item target = be.getClientTarget(j);
            String name = target == null ? Component.translatable("gui.datacenter.synthesizer.none").getString()
                    : new ItemStack(target).getHoverName().getString();
            g.drawString(font, Component.translatable("gui.datacenter.synthesizer.job", j + 1, name).getString(),
                    leftPos + 8, top + SynthesizerScreenLayout.LABEL_Y_OFFSET, TechPanel.TEXT, false);
            // No target gives cost 0, which leaves the bar empty and the figures line blank.
            long cost = target == null ? 0L : SynthesizerRecipes.costOf(target);
            long done = be.getClientProgress(j);
            TechPanel.bar(g, leftPos + SynthesizerScreenLayout.BAR_X, top + SynthesizerScreenLayout.BAR_Y_OFFSET,
                    SynthesizerScreenLayout.BAR_WIDTH, SynthesizerScreenLayout.BAR_HEIGHT,
                    cost > 0 ? (float) done / cost : 0F, TechPanel.ACCENT);
            // A box entry is null before init has run, which yields no preview.
            Item preview = boxes[j] == null ? null : match(boxes[j].getValue());
            // A live preview takes priority over the progress figures and is drawn in the warning
            // colour.
            String line = preview != null
                    ? "\u2192 " + new ItemStack(preview).getHoverName().getString() + " (" + ByteFormat.format(SynthesizerRecipes.costOf(preview)) + ")"
                    : cost > 0 ? ByteFormat.format(done) + " / " + ByteFormat.format(cost) : "";
            g.drawString(font, line, leftPos + 8, top + SynthesizerScreenLayout.TEXT_Y_OFFSET,
                    preview != null ? TechPanel.WARN : TechPanel.TEXT_MUTED, false);
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        for (int j = 0; j < boxes.length; j++) {
            EditBox box = boxes[j];
            // Escape and unfocused boxes are skipped, so Escape reaches super and closes the
            // screen.
            if (box == null || !box.isFocused() || keyCode == GLFW.GLFW_KEY_ESCAPE) continue;
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                // An empty box clears the job (AIR); otherwise the cheapest match is picked.
                Item picked = box.getValue().isBlank() ? Items.AIR : match(box.getValue());
                // A query with no match sends nothing and keeps the text, but Enter is still
                // consumed.
                if (picked != null) {
                    PacketDistributor.sendToServer(new SetSynthesizerTargetPayload(menu.getBlockEntity().getBlockPos(),
                            j, BuiltInRegistries.ITEM.getId(picked)));
                    box.setValue("");
                }
                return true;
            }
            // Every other key goes to the focused box and is consumed. This keeps keys such as the
            // inventory key from closing the screen while the player types.
            box.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        // Reached only when no box has focus, or for Escape.
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
