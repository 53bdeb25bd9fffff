// Stand-in for Minecraft's OverlayTexture: the host is not available here; only what this mod calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** Packed overlay (u 0, v 10): no hurt tint, no white flash. */
    public static final int NO_OVERLAY = pack(0, 10);

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
