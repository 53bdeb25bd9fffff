package com.example.datacenter.client.render;

import com.example.datacenter.rack.RoomFanBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;

/**
 * Draws the room fan's rotor just behind its front face. The rotor turns while the synced run bit is
 * on, faster with the overclock level (the same multiplier as the fan's airflow).
 */
public class RoomFanRenderer implements BlockEntityRenderer<RoomFanBlockEntity> {
    /** Its bottom-right corner is a plain white texel, tinted per vertex (as BladeCabinetRenderer does). */
    private static final ResourceLocation WHITE_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("datacenter", "item/server_3d");
    private static final int BLADES = 5;
    /** Rotor speed at rated airflow, degrees per tick. */
    private static final float DEG_PER_TICK = 30f;
    private static final float HUB_RADIUS = 0.07f;
    private static final float TIP_RADIUS = 0.42f;
    private static final float BLADE_WIDTH = 0.13f;
    /** Rotor plane, in block units from the centre towards the front face. */
    private static final float ROTOR_Y = 0.44f;
    private static final int GREY = 0xB4;

    public RoomFanRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(RoomFanBlockEntity fan, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        Level level = fan.getLevel();
        float spin = 0f;
        if (level != null && fan.isClientRunning()) {
            float speed = DEG_PER_TICK * RoomFanBlockEntity.transferMultiplier(fan.getClientOverclockLevel());
            spin = ((level.getGameTime() % 3600L) + partialTick) * speed % 360f;
        }
        Direction facing = fan.getBlockState().getValue(DirectionalBlock.FACING);
        TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(WHITE_TEXTURE);
        float u = sprite.getU0() + (sprite.getU1() - sprite.getU0()) * 0.9375f;
        float v = sprite.getV0() + (sprite.getV1() - sprite.getV0()) * 0.9375f;
        VertexConsumer consumer = buffer.getBuffer(GlowRenderType.CORE);

        poseStack.pushPose();
        // Block centre; local +Y is turned onto the facing, so the rotor spins about the fan's axis.
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(facing.getRotation());
        poseStack.mulPose(Axis.YP.rotationDegrees(spin));
        for (int i = 0; i < BLADES; i++) {
            poseStack.pushPose();
            poseStack.mulPose(Axis.YP.rotationDegrees(i * 360f / BLADES));
            PoseStack.Pose pose = poseStack.last();
            float w = BLADE_WIDTH / 2f;
            // Both windings, so the blade shows from the front and through the grille at the back.
            vertex(pose, consumer, -w, HUB_RADIUS, packedLight, u, v, 1);
            vertex(pose, consumer, w, HUB_RADIUS, packedLight, u, v, 1);
            vertex(pose, consumer, w * 1.6f, TIP_RADIUS, packedLight, u, v, 1);
            vertex(pose, consumer, -w * 0.4f, TIP_RADIUS, packedLight, u, v, 1);
            vertex(pose, consumer, -w * 0.4f, TIP_RADIUS, packedLight, u, v, -1);
            vertex(pose, consumer, w * 1.6f, TIP_RADIUS, packedLight, u, v, -1);
            vertex(pose, consumer, w, HUB_RADIUS, packedLight, u, v, -1);
            vertex(pose, consumer, -w, HUB_RADIUS, packedLight, u, v, -1);
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    /** A rotor vertex at ({@code x}, rotor plane, {@code z}); {@code ny} is the face normal along the axis. */
    private static void vertex(PoseStack.Pose pose, VertexConsumer buffer, float x, float z, int light,
                               float u, float v, int ny) {
        buffer.addVertex(pose, x, ROTOR_Y, z).setColor(GREY, GREY, GREY, 255).setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0, ny, 0);
    }
}
