// Stand-in for Minecraft's KeyMapping: the host is not available here; only what this mod calls.
// A key press reaching the game (no screen open) clicks every listed mapping bound to that key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final String category;
    private int clickCount;
    private boolean isDown;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.key = keyCode;
        this.category = category;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keyCode, int scanCode) {
        return type == InputConstants.Type.KEYSYM && keyCode == key;
    }

    /** Key went down ({@code down}) or up, in the controls of {@code options}. */
    static void set(Options options, int keyCode, boolean down) {
        for (KeyMapping k : options.keyMappings) {
            if (k.matches(keyCode, 0)) {
                if (down && !k.isDown) k.clickCount++;
                k.isDown = down;
            }
        }
    }
}
