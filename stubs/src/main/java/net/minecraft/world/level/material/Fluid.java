// Stand-in for Minecraft's Fluid: the host is not available here; only what this mod calls.
package net.minecraft.world.level.material;

import net.neoforged.neoforge.fluids.FluidType;

public abstract class Fluid {
    public boolean isSame(Fluid other) { return other == this; }
    /** NeoForge: the fluid's type (name, temperature, density...). */
    public abstract FluidType getFluidType();
}
