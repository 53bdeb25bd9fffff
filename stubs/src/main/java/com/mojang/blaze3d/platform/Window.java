// Stand-in for Blaze3D's Window: the host is not available here; only what this mod calls.
// No window opens; it has a framebuffer size and the GUI scale computed from it.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    private final int width;
    private final int height;
    private double guiScale;
    private int guiScaledWidth;
    private int guiScaledHeight;
    private final Set<Integer> heldKeys = new HashSet<>();

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        setGuiScale(calculateScale(0, false));
    }

    /** The largest scale (up to the option's value, 0 = no cap) that leaves at least 320x240 GUI pixels. */
    public int calculateScale(int guiScaleOption, boolean forceUnicode) {
        int scale = 1;
        while (scale != guiScaleOption && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        if (forceUnicode && scale % 2 != 0) scale++;
        return scale;
    }

    public void setGuiScale(double scale) {
        guiScale = scale;
        guiScaledWidth = (int) Math.ceil(width / scale);
        guiScaledHeight = (int) Math.ceil(height / scale);
    }

    public double getGuiScale() { return guiScale; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getGuiScaledWidth() { return guiScaledWidth; }
    public int getGuiScaledHeight() { return guiScaledHeight; }

    /** Stand-in: a key held down (what GLFW would report for this window). */
    public void standInSetKeyDown(int key, boolean down) {
        if (down) heldKeys.add(key); else heldKeys.remove(key);
    }

    public boolean standInIsKeyDown(int key) {
        return heldKeys.contains(key);
    }
}
