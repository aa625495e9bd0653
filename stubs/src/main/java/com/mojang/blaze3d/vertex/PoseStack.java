// Stand-in for Minecraft (pose stack; transforms nothing).
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void m_85836_() {
    }

    public void m_85849_() {
    }

    public void m_252880_(float x, float y, float z) {
    }

    public void m_85841_(float x, float y, float z) {
    }

    public void pushPose() {
    }

    public void popPose() {
    }

    public void mulPose(org.joml.Matrix4f matrix) {
    }

    public Pose last() {
        return new Pose();
    }

    public static final class Pose {
        public Pose copy() {
            return new Pose();
        }
    }
}
