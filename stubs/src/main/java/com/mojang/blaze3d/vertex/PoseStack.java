// Stand-in for Minecraft (pose stack: the stack of transforms that drawing goes through; draws nothing).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>(java.util.List.of(new Pose(new Matrix4f())));

    public void m_85836_() {
        poses.push(last().copy());
    }

    public void m_85849_() {
        poses.pop();
    }

    public void m_252880_(float x, float y, float z) {
        last().pose.translate(x, y, z);
    }

    public void m_85841_(float x, float y, float z) {
        last().pose.scale(x, y, z);
    }

    public void pushPose() {
        m_85836_();
    }

    public void popPose() {
        m_85849_();
    }

    public void mulPose(org.joml.Matrix4f matrix) {
        last().pose.mul(matrix);
    }

    public Pose last() {
        return poses.peek();
    }

    public static final class Pose {
        private final Matrix4f pose;

        private Pose(Matrix4f pose) {
            this.pose = pose;
        }

        /** The transform from drawing coordinates to the screen. */
        public Matrix4f m_252922_() {
            return pose;
        }

        public Pose copy() {
            return new Pose(new Matrix4f(pose));
        }
    }
}
