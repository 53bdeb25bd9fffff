// Stand-in for Minecraft's Fluid: the host is not available here; only what this mod calls.
package net.minecraft.world.level.material;

public abstract class Fluid {
    public boolean isSame(Fluid other) { return other == this; }
}
