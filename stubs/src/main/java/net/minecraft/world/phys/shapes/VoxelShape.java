// Stand-in for Minecraft's VoxelShape: the host is not available here; only what this mod calls. A shape is a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }
    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }
    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double a = 1e9, b = 1e9, c = 1e9, d = -1e9, e = -1e9, f = -1e9;
        for (AABB x : boxes) { a = Math.min(a, x.minX); b = Math.min(b, x.minY); c = Math.min(c, x.minZ); d = Math.max(d, x.maxX); e = Math.max(e, x.maxY); f = Math.max(f, x.maxZ); }
        return new AABB(a, b, c, d, e, f);
    }
    public VoxelShape move(double dx, double dy, double dz) { return new VoxelShape(boxes.stream().map(x -> x.move(dx, dy, dz)).toList()); }
}
