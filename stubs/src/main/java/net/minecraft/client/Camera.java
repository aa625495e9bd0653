// Stand-in for Minecraft (the camera a frame is drawn from: its position and angles).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;

    /** Places the camera at the entity's eyes, looking the entity's way. */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        setAnglesInternal(entity.getYRot(), entity.getXRot());
        Vec3 eyes = entity.getEyePosition();
        setPosition(eyes.x, eyes.y, eyes.z);
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** Protected in the game; mods open it with an access transformer. */
    public void setPosition(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public void setAnglesInternal(float yaw, float pitch) {
        this.yRot = yaw;
        this.xRot = pitch;
    }
}
