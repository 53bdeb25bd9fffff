// Stand-in for Minecraft's Fluids: the host is not available here; only the vanilla fluids this mod names, as plain entries.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

public final class Fluids {
    private static final FluidType EMPTY_TYPE = new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.air").density(0).viscosity(0));
    private static final FluidType WATER_TYPE = new FluidType(FluidType.Properties.create().descriptionId("block.minecraft.water").canConvertToSource(true).canDrown(true).canSwim(true));
    public static final Fluid EMPTY = register("empty", new Fluid() { @Override public FluidType getFluidType() { return EMPTY_TYPE; } });
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Water(false));
    public static final FlowingFluid WATER = register("water", new Water(true));

    private Fluids() {}

    private static <F extends Fluid> F register(String name, F fluid) { return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid); }

    private static final class Water extends FlowingFluid {
        private final boolean source;
        Water(boolean source) { this.source = source; }
        @Override public Fluid getFlowing() { return FLOWING_WATER; }
        @Override public Fluid getSource() { return WATER; }
        @Override public boolean isSource() { return source; }
        @Override public FluidType getFluidType() { return WATER_TYPE; }
    }
}
