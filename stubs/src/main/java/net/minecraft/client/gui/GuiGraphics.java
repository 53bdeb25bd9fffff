// Stand-in for Minecraft's GuiGraphics: the host is not available here; only what this mod calls.
// Nothing is drawn, but every piece of text (strings, tooltips, item counts) is kept with its place on screen,
// so a test can read what a screen shows.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GuiGraphics {
    /** One piece of drawn text, at its screen position (GUI pixels) and ARGB colour. */
    public record Text(String text, int x, int y, int color) {
        @Override public String toString() { return text; }
    }

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<Text> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public PoseStack pose() { return pose; }

    private void keep(String text, int x, int y, int color) {
        org.joml.Vector3f at = pose.last().standInTransform(x, y, 0.0F);
        drawn.add(new Text(text, Math.round(at.x), Math.round(at.y), color));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        keep(text, x, y, color);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    public void renderItem(ItemStack stack, int x, int y) {
    }

    /** The count, as the game draws it over an item when it is not 1. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (!stack.isEmpty() && stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            drawString(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFFFF, true);
        }
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderComponentTooltip(font, stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player,
                TooltipFlag.Default.NORMAL), mouseX, mouseY);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        int y = mouseY - 12;
        for (Component line : lines) {
            drawString(font, line, mouseX + 12, y, 0xFFFFFFFF, true);
            y += 10;
        }
    }

    /** Stand-in: every piece of text drawn so far, in drawing order. */
    public List<Text> standInDrawn() {
        return drawn;
    }

    /** Stand-in: the strings drawn so far, in drawing order. */
    public List<String> standInText() {
        List<String> out = new ArrayList<>(drawn.size());
        for (Text t : drawn) out.add(t.text());
        return out;
    }
}
