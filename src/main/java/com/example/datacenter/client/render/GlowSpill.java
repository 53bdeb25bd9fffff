package com.example.datacenter.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A directional light spill on the floor in front of a light-emitting
 * cabinet: tapered emissive quads opening from the cabinet's front face.
 *
 * <p>Two layers are drawn: a longer, dimmer one underneath and a shorter,
 * brighter one on top.
 */
public final class GlowSpill {
    /** Per layer: forward length, half width at the face, far-end taper, brightness. */
    private static final float[] LENGTH = {1.3f, 0.7f};
    /**
     * Indexed by layer, so these arrays need the same length as LENGTH.
     */
    private static final float[] HALF_WIDTH = {0.8f, 0.45f};
    private static final float[] LAYER_BRIGHTNESS = {0.08f, 0.11f};
    private static final float[] FAR_TAPER = {0.5f, 0.25f};

    /** Lifted a hair above the floor to avoid z-fighting. */
    private static final float FLOOR_OFFSET = 0.02f;

    private GlowSpill() {}

    /**
     * Spills {@code rgb} at {@code pulse} (0..1) from the cabinet at
     * {@code pos} onto the floor in front of it. Nothing is drawn when the
     * block below the front is not solid or the front itself is solid.
     */
    public static void render(Level level, BlockPos pos, Direction facing,
                              PoseStack poseStack, MultiBufferSource buffer,
                              int rgb, float pulse, float whiteU, float whiteV) {
        // A pulse this low would round to black.
        if (level == null || pulse <= 0.01f) {
            return;
        }
        BlockPos front = pos.relative(facing);
        // Requires a solid floor under the front block and a non-solid front block.
        if (!level.getBlockState(front.below()).isSolidRender(level, front.below())) {
            return;
        }
        BlockState inFront = level.getBlockState(front);
        if (inFront.isSolidRender(level, front)) {
            return;
        }

        VertexConsumer consumer = buffer.getBuffer(GlowRenderType.GLOW);
        poseStack.pushPose();
        poseStack.translate(0.5, FLOOR_OFFSET, 0.5);
        // After this rotation +Z points out of the cabinet's front.
        poseStack.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
        PoseStack.Pose pose = poseStack.last();

        for (int layer = 0; layer < LENGTH.length; layer++) {
            // Example: red 0xE0 (224) * 0.08 * 0.9 = 16.1, which rounds to 16.
            int r = Math.round(((rgb >> 16) & 0xFF) * LAYER_BRIGHTNESS[layer] * pulse);
            int g = Math.round(((rgb >> 8) & 0xFF) * LAYER_BRIGHTNESS[layer] * pulse);
            int b = Math.round((rgb & 0xFF) * LAYER_BRIGHTNESS[layer] * pulse);
            // Skips a layer whose colour rounds to black everywhere.
            if (r + g + b <= 0) {
                continue;
            }
            float half = HALF_WIDTH[layer];
            // The far edge's half width, e.g. 0.8 * 0.5 = 0.4 blocks for the lower layer.
            float taper = half * FAR_TAPER[layer];
            // Measured from the block centre, so 0.5 is the front face; the far edge of the first
            // layer sits at 1.8.
            float near = 0.5f;
            float far = 0.5f + LENGTH[layer];
            // One quad on the floor; black far vertices fade the glow out
            // towards the far edge.
            vertex(pose, consumer, -half, near, r, g, b, whiteU, whiteV);
            vertex(pose, consumer, half, near, r, g, b, whiteU, whiteV);
            vertex(pose, consumer, taper, far, 0, 0, 0, whiteU, whiteV);
            vertex(pose, consumer, -taper, far, 0, 0, 0, whiteU, whiteV);
        }
        poseStack.popPose();
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer buffer,
                               float x, float z, int r, int g, int b, float u, float v) {
        buffer.addVertex(pose, x, 0F, z).setColor(r, g, b, 255).setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0)
            .setNormal(pose, 0, 1, 0);
    }
}
