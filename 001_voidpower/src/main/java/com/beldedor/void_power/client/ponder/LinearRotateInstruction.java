/*
 * Ponder instruction that makes the scene camera's x and y rotation chase new angles at a constant
 * speed, sized so the turn takes duration ticks.
 */
package com.beldedor.void_power.client.ponder;

import net.createmod.catnip.animation.LerpedFloat;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.instruction.PonderInstruction;

public class LinearRotateInstruction extends PonderInstruction {

    private final float xRot;
    private final float yRot;
    private final boolean relative;

    private final int duration;

    public LinearRotateInstruction(float xRot, float yRot, boolean relative, int duration) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.relative = relative;
        this.duration = duration;
    }

    public static LinearRotateInstruction y(float dgr, int duration) {
        return new LinearRotateInstruction(0, dgr, true, duration);
    }

    /**
     * Reports completion at once because it only sets chase targets; the turn plays out as the
     * transform's rotation values advance.
     */
    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public void tick(PonderScene scene) {
        PonderScene.SceneTransform transform = scene.getTransform();
        // Relative mode adds to the current chase target rather than the current angle, so a turn
        // queued mid-spin stacks on the previous one.
        float targetX = this.relative ? (transform.xRotation.getChaseTarget() + this.xRot) : this.xRot;
        float targetY = this.relative ? (transform.yRotation.getChaseTarget() + this.yRot) : this.yRot;

        // Speed is in degrees per tick, so y(360, 60) turns 6 degrees a tick. An axis with zero
        // change gets speed zero and keeps its target.
        transform.xRotation.chase(targetX, Math.abs(this.xRot) / this.duration, LerpedFloat.Chaser.LINEAR);
        transform.yRotation.chase(targetY, Math.abs(this.yRot) / this.duration, LerpedFloat.Chaser.LINEAR);
    }
}
