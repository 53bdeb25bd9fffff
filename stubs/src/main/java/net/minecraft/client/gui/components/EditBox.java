// Stand-in for Minecraft's EditBox: the host is not available here; only what this mod calls.
// A one-line text field: typed characters, backspace/delete, cursor keys; the responder hears every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private int textColor = 0xFFE0E0E0;
    @Nullable private Component hint;
    @Nullable private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setTextColor(int color) { this.textColor = color; }
    public String getValue() { return value; }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursor = Math.min(cursor, length);
            changed();
        }
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public void insertText(String text) {
        StringBuilder ok = new StringBuilder();
        for (char c : text.toCharArray()) if (allowed(c)) ok.append(c);
        int room = maxLength - value.length();
        String add = ok.length() > room ? ok.substring(0, Math.max(0, room)) : ok.toString();
        if (add.isEmpty()) return;
        value = value.substring(0, cursor) + add + value.substring(cursor);
        cursor += add.length();
        changed();
    }

    private static boolean allowed(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    private boolean canConsumeInput() {
        return visible && isFocused();
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput() || !allowed(codePoint)) return false;
        insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Unlike the game's EditBox, modifiers are ignored: there is no selection with shift, no
        // word jumps or word deletion with control, and no select-all, copy, cut or paste.
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursor > 0) { value = value.substring(0, cursor - 1) + value.substring(cursor); cursor--; changed(); }
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (cursor < value.length()) { value = value.substring(0, cursor) + value.substring(cursor + 1); changed(); }
            }
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
            case GLFW.GLFW_KEY_HOME -> cursor = 0;
            case GLFW.GLFW_KEY_END -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        int x = (int) mouseX - getX() - 4;
        cursor = Math.min(value.length(), font.plainSubstrByWidth(value, Math.max(0, x)).length());
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int tx = getX() + 4;
        int ty = getY() + (height - 8) / 2;
        if (!value.isEmpty()) {
            // The text is always shown from its first character, with no border, no cursor and no
            // horizontal scroll to follow the cursor as the game draws them.
            guiGraphics.drawString(font, font.plainSubstrByWidth(value, width - 8), tx, ty, textColor, true);
        } else if (hint != null && !isFocused()) {
            guiGraphics.drawString(font, hint, tx, ty, textColor, true);
        }
    }
}
