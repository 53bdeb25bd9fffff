// Stand-in for Minecraft's Fluids: the host is not available here; only the vanilla fluids this mod names, as plain entries.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {});
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Water(false));
    public static final FlowingFluid WATER = register("water", new Water(true));

    private Fluids() {}

    private static <F extends Fluid> F register(String name, F fluid) { return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid); }

    private static final class Water extends FlowingFluid {
        private final boolean source;
        Water(boolean source) { this.source = source; }
        @Override public Fluid getFlowing() { return FLOWING_WATER; }
        @Override public Fluid getSource() { return WATER; }
    }
}
