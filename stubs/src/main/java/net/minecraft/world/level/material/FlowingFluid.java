// Stand-in for Minecraft's FlowingFluid: the host is not available here; only what this mod calls.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid getFlowing();
    public abstract Fluid getSource();
    @Override public boolean isSame(Fluid other) { return other == getSource() || other == getFlowing(); }
}
