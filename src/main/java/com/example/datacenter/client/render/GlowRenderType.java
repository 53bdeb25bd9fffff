package com.example.datacenter.client.render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * The two render types the cabinet lights are built on, both on the block
 * atlas.
 *
 * <ul>
 *   <li>{@link #GLOW} is {@code eyes}: emissive, unaffected by world
 *       lighting.</li>
 *   <li>{@link #CORE} is {@code entityCutout}: the brighter centre of an
 *       LED.</li>
 * </ul>
 */
public final class GlowRenderType {
    /**
     * Both types use the block atlas, so the white-texel UVs taken from a block-atlas sprite are
     * valid for either.
     */
    public static final RenderType GLOW =
            RenderType.eyes(InventoryMenu.BLOCK_ATLAS);

    public static final RenderType CORE =
            RenderType.entityCutout(InventoryMenu.BLOCK_ATLAS);

    private GlowRenderType() {}
}
