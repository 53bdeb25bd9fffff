// Stand-in for Minecraft's CollisionContext: the host is not available here; only what this mod calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return Empty.INSTANCE; }

    enum Empty implements CollisionContext { INSTANCE }
}
