// Stand-in for Blaze3D's InputConstants: the host is not available here; only what this mod calls.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    public static final int KEY_V = GLFW.GLFW_KEY_V;

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
