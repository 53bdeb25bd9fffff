// Stand-in for Minecraft's RenderType: the host is not available here; only what this mod calls. A named kind of buffer; nothing is drawn.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType eyes(ResourceLocation texture) {
        return new RenderType("eyes[" + texture + "]");
    }

    public static RenderType entityCutout(ResourceLocation texture) {
        return new RenderType("entity_cutout[" + texture + "]");
    }

    @Override
    public String toString() {
        return name;
    }
}
