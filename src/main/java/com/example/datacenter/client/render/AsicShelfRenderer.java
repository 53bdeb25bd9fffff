package com.example.datacenter.client.render;

import com.example.datacenter.asic.AsicShelfBlockEntity;
import com.example.datacenter.asic.AsicShelfLayout;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Renders the miners held in a shelf's bays: each model is scaled uniformly
 * to fit its bay and placed on the bay floor. Models with no size in
 * {@link AsicShelfLayout#MODEL_SIZE} are skipped.
 */
public class AsicShelfRenderer implements BlockEntityRenderer<AsicShelfBlockEntity> {

    /**
     * Shared item renderer, taken once from the provider context.
     */
    private final ItemRenderer itemRenderer;

    public AsicShelfRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(AsicShelfBlockEntity shelf, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStackHandler bays = shelf.getInventory();
        float[][] boxes = AsicShelfLayout.bays(shelf.getBays());
        Level level = shelf.getLevel();
        Direction facing = shelf.getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        int posSeed = shelf.getBlockPos().hashCode();

        boolean any = false;
        // The bound is the smaller of slot count and layout box count, so slots beyond the layout
        // are never read as boxes. If nothing is drawable, this check returns before any pose is
        // pushed.
        for (int i = 0; i < Math.min(bays.getSlots(), boxes.length); i++) {
            if (!bays.getStackInSlot(i).isEmpty()) {
                any = true;
                break;
            }
        }
        if (!any) {
            return;
        }

        poseStack.pushPose();
        // Model space is a 1x1x1 cube centred on the origin; rotate the shelf
        // to its facing from the baked orientation (south).
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - facing.toYRot()));

        for (int i = 0; i < Math.min(bays.getSlots(), boxes.length); i++) {
            ItemStack miner = bays.getStackInSlot(i);
            if (miner.isEmpty()) {
                continue;
            }
            // Sizes are keyed by registry path. Entries 0..2 are the model's extents in pixels;
            // entries 3..5 are the offsets the translate below subtracts.
            float[] size = AsicShelfLayout.MODEL_SIZE.get(
                    BuiltInRegistries.ITEM.getKey(miner.getItem()).getPath());
            if (size == null) {
                continue;
            }
            // A bay box is a min corner in 0..2 and a max corner in 3..5, in block pixels.
            float[] b = boxes[i];
            float bayW = b[3] - b[0];
            float bayH = b[4] - b[1];
            float bayD = b[5] - b[2];
            // Uniform fit into the bay box, never scaled above native size.
            float scale = Math.min(1F, Math.min(bayW / Math.max(0.001F, size[0]),
                    Math.min(bayH / Math.max(0.001F, size[1]), bayD / Math.max(0.001F, size[2]))));
            // Horizontally centred, bottom-anchored on the bay floor, and set
            // half a pixel into the bay's depth.
            float placedX = b[0] + (bayW - size[0] * scale) / 2F;
            float placedY = b[1];
            float placedZ = b[2] + 0.5F;
            poseStack.pushPose();
            // The model is scaled about its centre: recentre on the model's
            // native centre, scale, then move so the scaled mesh lands on the
            // placed box (the model block's 16px recentre folds into the /16).
            poseStack.translate(
                    (placedX - scale * size[3]) / 16 - 0.5 + 0.5 * scale,
                    (placedY - scale * size[4]) / 16 - 0.5 + 0.5 * scale,
                    (placedZ - scale * size[5]) / 16 - 0.5 + 0.5 * scale);
            poseStack.scale(scale, scale, scale);
            itemRenderer.renderStatic(miner, ItemDisplayContext.NONE, packedLight, packedOverlay,
                    poseStack, buffer, level, posSeed + i);
            poseStack.popPose();
        }
        poseStack.popPose();
    }
}
