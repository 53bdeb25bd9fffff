// Stand-in for Blaze3D's PoseStack: the host is not available here; only what this mod calls.
// Nothing is drawn; the poses are kept as JOML matrices so GUI text lands where the screen puts it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    public void pushPose() {
        poses.addLast(new Pose(new Matrix4f(last().pose)));
    }

    public void popPose() {
        if (poses.size() <= 1) throw new IllegalStateException("popPose without pushPose");
        poses.removeLast();
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        last().pose.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        last().pose.scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        last().pose.rotate(rotation);
    }

    public Pose last() {
        return poses.getLast();
    }

    /**
     * Unlike Minecraft's Pose, no normal matrix is kept; only positions get transformed.
     */
    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** Stand-in: where a point of this pose lands in the root space. */
        public Vector3f standInTransform(float x, float y, float z) {
            return pose.transformPosition(new Vector3f(x, y, z));
        }
    }
}
