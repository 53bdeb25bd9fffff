/*
 * Renders, for any block entity that is also a SimNode, two flat quads on the top face. The first
 * is a full-length dim track at 20% of the node's accent colour. The second, laid just above it,
 * is a fill strip whose length is the activity's progress divided by the roll cost. The fill is
 * drawn at full brightness while the activity reports working, otherwise at half. Both quads use
 * the GLOW render type, one texel and full-bright light, so world lighting never darkens them.
 */
package com.example.datacenter.client.render;

import com.example.datacenter.sim.SimNode;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A glowing progress strip across the top of a simulation node, in the node's accent colour: a dim
 * track, filled as the current roll (or download) is paid for; bright while the node works.
 */
public class SimNodeRenderer<T extends BlockEntity & SimNode> implements BlockEntityRenderer<T> {
    /** A texture with a white texel at 15/16, 15/16 (the one the blade LEDs use). */
    private static final ResourceLocation WHITE = ResourceLocation.fromNamespaceAndPath("datacenter", "item/server_3d");

    public SimNodeRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(T node, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Level level = node.getLevel();
        if (level == null) return;
        long cost = node.getRollCostBytes();
        // A cost of zero or below gives 0 and avoids dividing by zero. Example: cost 2000 with 500
        // paid gives 0.25. Values above 1 are clamped inside strip.
        float fill = cost <= 0 ? 0F : node.getActivity().progressAt(level.getGameTime(), cost) / (float) cost;
        TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(WHITE);
        // Every vertex samples this same texel, so the strip's colour comes only from the vertex
        // tint.
        float u = sprite.getU0() + (sprite.getU1() - sprite.getU0()) * 0.9375F;
        float v = sprite.getV0() + (sprite.getV1() - sprite.getV0()) * 0.9375F;
        VertexConsumer glow = buffer.getBuffer(GlowRenderType.GLOW);
        // The current pose is used as is, so coordinates are block-local, measured from the
        // block's corner.
        PoseStack.Pose pose = poseStack.last();
        int rgb = node.getAccentRgb();
        // The track is drawn first at full length so the fill lands over it.
        strip(pose, glow, 1F, rgb, 0.2F, 0F, u, v);
        // The 0.001 lift puts the fill just above the track so the two coplanar quads do not
        // z-fight.
        if (fill > 0F) strip(pose, glow, fill, rgb, node.getActivity().isWorking() ? 1F : 0.5F, 0.001F, u, v);
    }

    /** A 12-pixel strip on the top face, {@code fraction} of it long, facing up. */
    private static void strip(PoseStack.Pose pose, VertexConsumer buffer, float fraction, int rgb, float brightness,
            float lift, float u, float v) {
        // At full length the strip runs from 2/16 to 14/16 in x and from 7/16 to 9/16 in z, 2
        // pixels wide and centred. Example: fraction 0.5 gives x1 = 2/16 + 6/16 = 8/16.
        float x0 = 2F / 16F, x1 = x0 + 12F / 16F * Math.min(1F, fraction), z0 = 7F / 16F, z1 = 9F / 16F;
        // 1.001 lies just over the block's top face, so the strip is not hidden by it.
        float y = 1.001F + lift;
        // Each channel is scaled by brightness and rounded. Example: 0x40A0FF at 0.2 gives r = 13,
        // g = 32, b = 51.
        int r = Math.round((rgb >> 16 & 0xFF) * brightness);
        int g = Math.round((rgb >> 8 & 0xFF) * brightness);
        int b = Math.round((rgb & 0xFF) * brightness);
        vertex(pose, buffer, x0, y, z0, r, g, b, u, v);
        vertex(pose, buffer, x0, y, z1, r, g, b, u, v);
        vertex(pose, buffer, x1, y, z1, r, g, b, u, v);
        vertex(pose, buffer, x1, y, z0, r, g, b, u, v);
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float z,
            int r, int g, int b, float u, float v) {
        // 0xF000F0 packs maximum block and sky light, which keeps the strip at full brightness.
        // The normal points straight up.
        buffer.addVertex(pose, x, y, z).setColor(r, g, b, 255).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
    }
}
