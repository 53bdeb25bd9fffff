/*
 * Renders every TechnicianEntity with a humanoid model baked from the player model layer and a 0.5
 * shadow radius. All technicians share the single texture returned below, whatever the entity's
 * state.
 */
package com.example.datacenter.client.render;

import com.example.datacenter.staff.TechnicianEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Draws a technician as a humanoid in the technician's work clothes. */
public class TechnicianRenderer extends HumanoidMobRenderer<TechnicianEntity, HumanoidModel<TechnicianEntity>> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("datacenter", "textures/entity/technician.png");

    public TechnicianRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(TechnicianEntity entity) {
        return TEXTURE;
    }
}
