// Stand-in for Minecraft's MultiBufferSource: the host is not available here; only what this mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Stand-in: buffers that draw nothing. */
    MultiBufferSource NOTHING = type -> new VertexConsumer() {};
}
