// Stand-in for Minecraft's SignText: the host is not available here; only what this mod calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

/** Immutable: four lines, a colour and the glow flag; each setter returns a new text. */
public class SignText {
    private final Component[] messages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText() { this(new Component[]{Component.empty(), Component.empty(), Component.empty(), Component.empty()}, DyeColor.BLACK, false); }
    public SignText(Component[] messages, DyeColor color, boolean glowing) { this.messages = messages; this.color = color; this.hasGlowingText = glowing; }

    public Component[] getMessages(boolean filtered) { return messages.clone(); }
    public DyeColor getColor() { return color; }
    public boolean hasGlowingText() { return hasGlowingText; }

    public SignText setMessage(int line, Component text) {
        Component[] m = Arrays.copyOf(messages, messages.length);
        m[line] = text;
        return new SignText(m, color, hasGlowingText);
    }
    public SignText setColor(DyeColor c) { return c == color ? this : new SignText(messages, c, hasGlowingText); }
}
