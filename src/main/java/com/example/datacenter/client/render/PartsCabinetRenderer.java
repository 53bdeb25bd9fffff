/*
 * Shows a parts cabinet's stock as one flat, shrunken item per non-empty slot, whatever the stack
 * count, on three shelves of 3 by 2 positions, so at most 18 items. Non-empty slots fill
 * consecutive positions in slot order, so empty slots leave no gaps on the shelves. The loop stops
 * at capacity, and every item is placed in a block frame yawed to the cabinet's facing.
 */
package com.example.datacenter.client.render;

import com.example.datacenter.staff.PartsCabinetBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Renders the stock as the items themselves on the cabinet's shelves: one
 * item per non-empty slot, each laid flat and scaled down. Stacks beyond the
 * shelf capacity are not drawn.
 */
public class PartsCabinetRenderer implements BlockEntityRenderer<PartsCabinetBlockEntity> {
    // A 3x2 grid per shelf.
    private static final float[] SLOT_X = {3.3f, 8.0f, 12.7f};

    private static final float[] SLOT_Z = {4.6f, 9.4f};

    // Shelf tops in block pixels.
    private static final float[] SHELF_Y = {1.0f, 6.0f, 11.0f};

    // Scale applied to each item model.
    private static final float SCALE = 0.21f;

    private final ItemRenderer itemRenderer;

    public PartsCabinetRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(PartsCabinetBlockEntity cabinet, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStackHandler inventory = cabinet.getInventory();
        Direction facing = cabinet.getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        int seed = cabinet.getBlockPos().hashCode();
        // 3 × 2 = 6 positions per shelf, 18 in all.
        int perShelf = SLOT_X.length * SLOT_Z.length;
        int capacity = perShelf * SHELF_Y.length;

        poseStack.pushPose();
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(180 - facing.toYRot()));

        int shown = 0;
        // Stops as soon as the shelves are full, even if later slots hold items.
        for (int slot = 0; slot < inventory.getSlots() && shown < capacity; slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.isEmpty()) {
                continue;
            }
            // Position comes from the count of items already shown, not from the slot index; for
            // example, the eighth item (shown = 7) lands at x = 8.0, z = 4.6 on the middle shelf
            // at y = 6.6.
            int onShelf = shown % perShelf;
            float x = SLOT_X[onShelf % SLOT_X.length];
            float z = SLOT_Z[onShelf / SLOT_X.length];
            // The 0.6 px lift sits each item just above its shelf top.
            float y = SHELF_Y[shown / perShelf] + 0.6f;
            shown++;

            poseStack.pushPose();
            // Model space is centred on the origin: place, flat, then shrink.
            poseStack.translate(x / 16.0 - 0.5, y / 16.0 - 0.5, z / 16.0 - 0.5);
            // 90 degrees about X lays the item flat on the shelf.
            poseStack.mulPose(Axis.XP.rotationDegrees(90));
            poseStack.scale(SCALE, SCALE, SCALE);
            // The render seed uses the slot index, so an item keeps its seed when earlier empty
            // slots fill.
            itemRenderer.renderStatic(stack, ItemDisplayContext.NONE, packedLight, packedOverlay,
                poseStack, buffer, cabinet.getLevel(), seed + slot);
            poseStack.popPose();
        }
        poseStack.popPose();
    }
}
