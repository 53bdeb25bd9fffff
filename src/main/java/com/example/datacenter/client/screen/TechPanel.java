package com.example.datacenter.client.screen;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Shared "technology panel" rendering used by the mod's screens.
 */
public final class TechPanel {
    private TechPanel() {
    }

    public static final int BG = 0xFF14161B;   // near-black panel
    static final int BG_ALT = 0xFF1B1E26;      // grid line tint
    public static final int SLOT_BG = 0xFF20232C;     // recessed slot
    public static final int OUTLINE = 0xFF0A0B0E;
    public static final int ACCENT = 0xFF4FD1C5;      // cyan edge glow
    static final int ACCENT_DIM = 0xFF2C6E68;
    public static final int TEXT = 0xFFE7E9EE;
    public static final int TEXT_MUTED = 0xFF9096A5;
    public static final int WARN = 0xFFE8A33D;
    public static final int DANGER = 0xFFE0554F;
    public static final int GOOD = 0xFF3FBF6F;
    public static final int INPUT = 0xFFE8A33D;       // amber: inputs
    public static final int OUTPUT = 0xFF4FD1C5;      // cyan: outputs
    public static final int VIOLET = 0xFFB98FE0;      // violet accent

    /** Draw the panel background with a faint grid and accent-cornered border. */
    public static void background(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, BG);
        // faint grid
        var cell = 8;
        // The grid starts one cell in and stops before the far edge, so no line lands on the
        // frame. For example, h = 20 gives lines at y+8 and y+16.
        var i = cell;
        while (i < h) {
            g.fill(x, y + i, x + w, y + i + 1, BG_ALT);
            i += cell;
        }
        i = cell;
        while (i < w) {
            g.fill(x + i, y, x + i + 1, y + h, BG_ALT);
            i += cell;
        }
        // thin outer frame
        g.fill(x, y, x + w, y + 2, ACCENT_DIM);
        // The frame is 2 px on every side. Below 4 px in w or h the opposite edges overlap.
        g.fill(x, y + h - 2, x + w, y + h, ACCENT_DIM);
        g.fill(x, y, x + 2, y + h, ACCENT_DIM);
        g.fill(x + w - 2, y, x + w, y + h, ACCENT_DIM);
        // corner accents
        var c = 5;
        // Each corner gets a 5×2 and a 2×5 bright bar. These must be drawn after the dim frame so
        // they paint over it.
        g.fill(x, y, x + c, y + 2, ACCENT);
        g.fill(x, y, x + 2, y + c, ACCENT);
        g.fill(x + w - c, y, x + w, y + 2, ACCENT);
        g.fill(x + w - 2, y, x + w, y + c, ACCENT);
        g.fill(x, y + h - 2, x + c, y + h, ACCENT);
        g.fill(x, y + h - c, x + 2, y + h, ACCENT);
        g.fill(x + w - c, y + h - 2, x + w, y + h, ACCENT);
        g.fill(x + w - 2, y + h - c, x + w, y + h, ACCENT);
    }

    /** A recessed, techy item slot (vanilla slots draw their own contents over this). */
    public static void slot(GuiGraphics g, int x, int y, int accent) {
        // The slot is 18×18: a 1 px outline around a 16×16 recess. Callers pass the item position
        // minus 1 so the item sits inside the recess.
        g.fill(x, y, x + 18, y + 18, OUTLINE);
        g.fill(x + 1, y + 1, x + 17, y + 17, SLOT_BG);
        g.fill(x + 1, y + 1, x + 4, y + 2, accent);
        g.fill(x + 1, y + 1, x + 2, y + 4, accent);
    }

    /** A slim, techy progress bar. */
    public static void bar(GuiGraphics g, int x, int y, int w, int h, float ratio, int color) {
        g.fill(x, y, x + w, y + h, OUTLINE);
        // The ratio is clamped to [0, 1] and scaled to the inner width w-2. For example, w = 100
        // and ratio 0.5 fill 49 px; a ratio of zero or less draws only the outline.
        var filled = Math.round((w - 2) * Math.max(0f, Math.min(1f, ratio)));
        if (filled > 0) {
            g.fill(x + 1, y + 1, x + 1 + filled, y + h - 1, color);
        }
    }
}
