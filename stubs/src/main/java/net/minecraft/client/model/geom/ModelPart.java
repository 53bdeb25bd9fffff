// Stand-in for Minecraft's ModelPart: the host is not available here; only what this mod calls. No geometry is kept.
package net.minecraft.client.model.geom;

public final class ModelPart {
    private final ModelLayerLocation layer;

    public ModelPart(ModelLayerLocation layer) {
        this.layer = layer;
    }
}
