// Stand-in for Mojang's math Axis: the host is not available here; only what this mod calls (rotations as JOML quaternions).
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis XP = f -> new Quaternionf().rotationX(f);
    Axis YP = f -> new Quaternionf().rotationY(f);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
