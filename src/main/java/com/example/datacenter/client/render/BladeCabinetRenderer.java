/*
 * Draws a blade cabinet's contents in three passes: each occupied bay's item model is shifted to
 * that bay's height, then emissive status and drive LEDs are drawn over it, then an underline is
 * drawn beneath each occupied bay whose bit is set in the active mask. Before these passes,
 * GlowSpill draws a floor glow in front of the cabinet: a red blink when the cabinet is faulted,
 * otherwise a green-teal pulse. Every light quad samples one fixed point of the blade sprite and
 * takes its colour from the vertex colour. A cabinet with no occupied bay draws nothing at all,
 * not even the spill.
 */
package com.example.datacenter.client.render;

import com.example.datacenter.rack.BladeCabinet;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Renders a rack's blades inside the cabinet shell: each occupied bay by its
 * own blade model, with status LEDs, drive LEDs and an active-bay underline
 * drawn from the live cabinet state, plus a light spill on the floor in front.
 */
public class BladeCabinetRenderer<T extends BlockEntity & BladeCabinet> implements BlockEntityRenderer<T> {
    /**
     * Looked up on the block atlas only to pick the UV point shared by every light quad.
     */
    private static final ResourceLocation BLADE_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("datacenter", "item/server_3d");

    // The blade model's shelf Y and front Z in model pixels, and the blade
    // height.
    private static final float BLADE_MODEL_BOTTOM = 6.75f;

    private static final float BLADE_MODEL_FRONT = 2.0f;

    private static final float BLADE_HEIGHT = 2.5f;

    // Geometry in block-local pixels.
    private static final float CAVITY_BOTTOM = 1f;

    /**
     * Vertical distance between bay rows, in block pixels.
     */
    private static final float BAY_PITCH = 2.8f;

    /**
     * Centres the 2.5 px blade in its 2.8 px row: (2.8 - 2.5) / 2 = 0.15 px above the row floor.
     */
    private static final float BAY_GAP = (BAY_PITCH - BLADE_HEIGHT) / 2f;

    private static final float BLADE_FRONT_INSET = 0.5f;

    private static final float LED_SIZE = 0.5f;

    // Status-strip LEDs: power, disk, network, in blade-front x/y (front
    // view: x is the cabinet's left to right).
    private static final float[] LED_X0 = {3.5f, 2.75f, 2f};

    private static final float LED_Y0 = 7.75f;

    /**
     * Just in front of the 2.0 px blade front, since smaller z lies towards the -Z face the quads
     * are wound for.
     */
    private static final float LED_Z = 1.97f;

    /**
     * Indices into LED_X0.
     */
    private static final int LED_POWER = 0;

    private static final int LED_DISK = 1;

    private static final int LED_NET = 2;

    // Drive-bank LEDs, centres in blade-front x.
    private static final float DRIVE_LED_SIZE = 0.35f;

    /**
     * Centres 1.25 px apart, one per entry of DRIVE_COLOURS.
     */
    private static final float[] DRIVE_LED_CX =
        {13.375f, 12.125f, 10.875f, 9.625f, 8.375f, 7.125f};

    private static final float DRIVE_LED_CY = 7.625f;

    // Bay-active underline: the accent rule drawn beneath each live bay's
    // front.
    private static final float UNDERLINE_X0 = 1.6f;

    private static final float UNDERLINE_X1 = 14.4f;

    private static final float UNDERLINE_HEIGHT = 0.22f;

    /**
     * The bar's top sits 0.3 px below the bay floor, so it spans bayBottom - 0.3 to bayBottom -
     * 0.08.
     */
    private static final float UNDERLINE_DROP = 0.3f;

    /**
     * Unlike the LEDs, underlines get no per-bay translate, so this z is in block pixels; the LEDs
     * end up at 1.97 - 1.5 = 0.47 px.
     */
    private static final float UNDERLINE_Z = 0.4f;

    private static final float UNDERLINE_BRIGHTNESS = 0.16f;

    /**
     * Each side of the bright core is 55% of its field, so a 0.5 px LED gets a 0.275 px core.
     */
    private static final float CORE_SCALE = 0.55f;

    /**
     * The core is drawn 0.02 px nearer the -Z face than its field, so it stays on top.
     */
    private static final float CORE_Z_LIFT = 0.02f;

    private static final int[] GREEN = {0x3F, 0xBF, 0x6F};

    private static final int[] AMBER = {0xE8, 0xA3, 0x3D};

    private static final int[] RED = {0xE0, 0x55, 0x4F};

    private static final int[] TEAL = {0x4F, 0xD1, 0xC5};

    private static final float STATUS_BRIGHTNESS = 0.48f;

    private static final float DRIVE_BRIGHTNESS = 0.4f;

    // Colour per drive slot: mostly green, a few teal, one amber.
    private static final int[][] DRIVE_COLOURS =
        {GREEN, TEAL, GREEN, AMBER, TEAL, GREEN};

    // Power LED colour of an idle blade.
    private static final int[] AMBER_DIM = {0x8A, 0x5E, 0x22};

    private final ItemRenderer itemRenderer;

    public BladeCabinetRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.getItemRenderer();
    }

    @Override
    public void render(T cabinet, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        ItemStackHandler bays = cabinet.getInventory();
        // Bay indices run to this count on the handler, and the same index selects the bit in the
        // active mask.
        int bayCount = cabinet.getBayCount();

        boolean anyOccupied = false;
        for (int bay = 0; bay < bayCount; bay++) {
            if (!bays.getStackInSlot(bay).isEmpty()) {
                anyOccupied = true;
                break;
            }
        }
        // Returning here also skips the floor spill.
        if (!anyOccupied) {
            return;
        }
        Level level = cabinet.getLevel();
        // With no level the animations freeze at tick 0; GlowSpill itself returns on a null level.
        long gameTime = level == null ? 0 : level.getGameTime();
        Direction facing = cabinet.getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        int activeMask = cabinet.getActiveBayMask();
        boolean faulted = cabinet.isFaulted();
        // Offsets each cabinet's animation phases and item render seeds, so neighbouring cabinets
        // don't blink in step.
        int posSeed = cabinet.getBlockPos().hashCode();
        TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS).apply(BLADE_TEXTURE);
        // The sampled point lies 93.75% of the way across and down the sprite.
        float whiteU = sprite.getU0() + (sprite.getU1() - sprite.getU0()) * 0.9375f;
        float whiteV = sprite.getV0() + (sprite.getV1() - sprite.getV0()) * 0.9375f;

        // Floor spill: a red strobe on a fault, otherwise a slowly shifting
        // green-teal pulse that grows with the number of working bays.
        int litBays = Integer.bitCount(activeMask);
        // Faulted: the pulse toggles every 8 ticks between 0.9 and 0.15, giving a 16-tick strobe.
        if (faulted) {
            GlowSpill.render(level, cabinet.getBlockPos(), facing, poseStack, buffer, rgb(RED),
                (gameTime / 8 & 1) == 0 ? 0.9f : 0.15f, whiteU, whiteV);
        } else if (litBays > 0) {
            // Shifts between green (0) and teal (1) with a period of 2π / 0.035, about 180 ticks,
            // phased by position.
            float mix = 0.5f + 0.5f * Mth.sin(gameTime * 0.035f + posSeed * 0.37f);
            // Base grows 0.14 per working bay and is capped at 1, then wobbles between 0.7 and 1.0
            // of it every 35 ticks or so; with 2 working bays the pulse ranges from about 0.51 to
            // 0.73.
            float pulse = Math.min(1f, 0.45f + 0.14f * litBays)
                    * (0.85f + 0.15f * Mth.sin(gameTime * 0.18f));
            GlowSpill.render(level, cabinet.getBlockPos(), facing, poseStack, buffer,
                lerpRgb(GREEN, TEAL, mix), pulse, whiteU, whiteV);
        }

        poseStack.pushPose();
        // Block centre, then yaw to match the facing the model was built for
        // (south).
        poseStack.translate(0.5, 0.5, 0.5);
        poseStack.mulPose(Axis.YP.rotationDegrees(180 - facing.toYRot()));

        // Blades first, then the LEDs and underlines on top of them.
        for (int bay = 0; bay < bayCount; bay++) {
            ItemStack stack = bays.getStackInSlot(bay);
            if (!stack.isEmpty()) {
                poseStack.pushPose();
                // Lifts the blade model's shelf (6.75 px) to the bay floor and pulls it 1.5 px
                // towards the front; with 4 bays, bay 0 has floor 9.55 and moves up 0.175 blocks,
                // while bay 3 has floor 1.15 and moves down 0.35.
                poseStack.translate(0, (bayBottom(bay, bayCount) - BLADE_MODEL_BOTTOM) / 16f,
                    -0.09375);
                itemRenderer.renderStatic(stack, ItemDisplayContext.NONE, packedLight, packedOverlay,
                    poseStack, buffer, level, posSeed + bay);
                poseStack.popPose();
            }
        }
        // Both light buffers are fetched only after every blade has been queued.
        VertexConsumer ledBuffer = buffer.getBuffer(GlowRenderType.GLOW);
        VertexConsumer coreBuffer = buffer.getBuffer(GlowRenderType.CORE);
        for (int bay = 0; bay < bayCount; bay++) {
            if (!bays.getStackInSlot(bay).isEmpty()) {
                poseStack.pushPose();
                poseStack.translate(0, (bayBottom(bay, bayCount) - BLADE_MODEL_BOTTOM) / 16f,
                    -0.09375);
                boolean working = (activeMask & (1 << bay)) != 0;
                // The seed is derived from posSeed and the bay, so each blade flickers
                // independently.
                renderLeds(poseStack.last(), ledBuffer, coreBuffer, gameTime,
                    posSeed * 31 + bay, working, faulted, whiteU, whiteV);
                poseStack.popPose();
            }
        }
        // Only bays that are both occupied and active get an underline.
        for (int bay = 0; bay < bayCount; bay++) {
            if (!bays.getStackInSlot(bay).isEmpty()
                    && (activeMask & (1 << bay)) != 0) {
                float top = bayBottom(bay, bayCount) - UNDERLINE_DROP;
                int[] colour = faulted ? RED : GREEN;
                // When faulted, the underline dims to 0.12 on alternate 8-tick phases; otherwise
                // it stays a steady green at 0.16.
                float brightness = faulted && (gameTime / 8 & 1) != 0
                    ? UNDERLINE_BRIGHTNESS * 0.75f
                    : UNDERLINE_BRIGHTNESS;
                // A null core buffer gives the underline no bright centre.
                rect(poseStack.last(), ledBuffer, null, UNDERLINE_X0, top, UNDERLINE_X1,
                    top + UNDERLINE_HEIGHT, UNDERLINE_Z, colour, brightness, whiteU, whiteV);
            }
        }
        poseStack.popPose();
    }

    /** Bottom of a blade bay's box, in block-local pixels (top bay first). */
    private static float bayBottom(int bay, int bayCount) {
        // Bay 0 is the top row; with 4 bays its floor is 1 + 3 × 2.8 + 0.15 = 9.55 px.
        int rowFromBottom = bayCount - 1 - bay;
        return CAVITY_BOTTOM + rowFromBottom * BAY_PITCH + BAY_GAP;
    }

    // LED cells in blade-front pixel coordinates.
    private static void renderLeds(PoseStack.Pose pose, VertexConsumer buffer, VertexConsumer core,
                                  long gameTime, int seed, boolean working, boolean faulted,
                                  float u, float v) {
        // Power LED: blinking red when faulted, green when working, dim amber
        // when idle. Disk, network and drive LEDs only flicker while working.
        if (faulted) {
            // Lit only on even 8-tick phases, in step with the red spill and the underline.
            if ((gameTime / 8 & 1) == 0) {
                led(pose, buffer, core, LED_POWER, RED, u, v);
            }
        } else if (working) {
            led(pose, buffer, core, LED_POWER, GREEN, u, v);
        } else {
            led(pose, buffer, core, LED_POWER, AMBER_DIM, u, v);
        }
        if (working && !faulted) {
            // A new roll every 2 ticks; it lights when the low byte is below 150, about 59% of the
            // time.
            if ((flicker(gameTime >> 1, seed) & 0xFFL) < 150) {
                led(pose, buffer, core, LED_DISK, TEAL, u, v);
            }
            // Runs a 20-tick cycle, lit for 14 ticks and dark for 6, phase-shifted by seed.
            if (Math.floorMod(gameTime + seed * 5L, 20) < 14) {
                led(pose, buffer, core, LED_NET, AMBER, u, v);
            }
            for (int drive = 0; drive < DRIVE_LED_CX.length; drive++) {
                // Per-drive phase and rhythm from a scrambled seed.
                long roll = flicker(gameTime / (1 + (drive & 1)), seed * 7L + drive * 31L);
                // Even drives roll every tick and odd drives every 2 ticks; each lights on about
                // 96 of 256 rolls.
                if ((roll & 0xFFL) < 96) {
                    quad(pose, buffer, core, DRIVE_LED_CX[drive], DRIVE_LED_CY, DRIVE_LED_SIZE,
                        LED_Z, DRIVE_COLOURS[drive], DRIVE_BRIGHTNESS, u, v);
                }
            }
        }
    }

    /** Cheap deterministic scramble for blinkenlight activity. */
    private static long flicker(long step, long seed) {
        // Multiplies step and seed by large odd constants, then XORs the high bits down, because
        // callers test only the low byte.
        long x = step * 6364136223846793005L + seed * 1442695040888963407L;
        return x ^ (x >>> 29);
    }

    private static void led(PoseStack.Pose pose, VertexConsumer buffer, VertexConsumer core,
                            int index, int[] rgb, float u, float v) {
        // Converts the corner in LED_X0 and LED_Y0 to a centre; the power LED is centred at (3.75,
        // 8.0).
        quad(pose, buffer, core, LED_X0[index] + LED_SIZE / 2, LED_Y0 + LED_SIZE / 2,
            LED_SIZE, LED_Z, rgb, STATUS_BRIGHTNESS, u, v);
    }

    private static void quad(PoseStack.Pose pose, VertexConsumer buffer, VertexConsumer core,
                             float cx, float cy, float size, float z, int[] rgb, float brightness,
                             float u, float v) {
        float half = size / 2f;
        rect(pose, buffer, core, cx - half, cy - half, cx + half, cy + half,
            z, rgb, brightness, u, v);
    }

    /**
     * A coloured field at {@code brightness}, and, when {@code core} is given,
     * a smaller full-brightness core of the same colour just in front of it.
     */
    private static void rect(PoseStack.Pose pose, VertexConsumer buffer, VertexConsumer core,
                             float mx0, float my0, float mx1, float my1, float z, int[] rgb,
                             float brightness, float u, float v) {
        // Centred on the field; the core is written to the separate core buffer at full
        // brightness.
        if (core != null) {
            float mcx = (mx0 + mx1) / 2f;
            float mcy = (my0 + my1) / 2f;
            float hw = (mx1 - mx0) * CORE_SCALE / 2f;
            float hh = (my1 - my0) * CORE_SCALE / 2f;
            emit(pose, core, mcx - hw, mcy - hh, mcx + hw, mcy + hh,
                z - CORE_Z_LIFT, rgb, 1f, u, v);
        }
        emit(pose, buffer, mx0, my0, mx1, my1, z, rgb, brightness, u, v);
    }

    /** The coloured field: model pixels, counter-wound for the -Z face. */
    private static void emit(PoseStack.Pose pose, VertexConsumer buffer, float mx0, float my0,
                             float mx1, float my1, float z, int[] rgb, float brightness,
                             float u, float v) {
        // Pixels to model units centred on the origin: 8 px maps to 0 and 16 px maps to 0.5.
        float x0 = mx0 / 16f - 0.5f;
        float x1 = mx1 / 16f - 0.5f;
        float y0 = my0 / 16f - 0.5f;
        float y1 = my1 / 16f - 0.5f;
        float bz = z / 16f - 0.5f;
        // Vertex colour carries the brightness: GREEN at 0.48 becomes (30, 92, 53).
        int r = Math.round(rgb[0] * brightness);
        int g = Math.round(rgb[1] * brightness);
        int b = Math.round(rgb[2] * brightness);
        // Vertex order fixes the winding so the quad faces -Z.
        vertex(pose, buffer, x1, y0, bz, r, g, b, u, v);
        vertex(pose, buffer, x0, y0, bz, r, g, b, u, v);
        vertex(pose, buffer, x0, y1, bz, r, g, b, u, v);
        vertex(pose, buffer, x1, y1, bz, r, g, b, u, v);
    }

    private static int rgb(int[] colour) {
        // Packs into 0xRRGGBB, the form GlowSpill unpacks.
        return (colour[0] << 16) | (colour[1] << 8) | colour[2];
    }

    private static int lerpRgb(int[] a, int[] b, float t) {
        // Each channel is rounded; GREEN to TEAL at t = 0.5 gives (71, 200, 154).
        int r = Math.round(a[0] + (b[0] - a[0]) * t);
        int g = Math.round(a[1] + (b[1] - a[1]) * t);
        int bl = Math.round(a[2] + (b[2] - a[2]) * t);
        return (r << 16) | (g << 8) | bl;
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float z,
                               int r, int g, int b, float u, float v) {
        // Full-bright light, so the quads ignore world lighting; the normal points along -Z.
        buffer.addVertex(pose, x, y, z).setColor(r, g, b, 255).setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0)
            .setNormal(pose, 0, 0, -1);
    }
}
