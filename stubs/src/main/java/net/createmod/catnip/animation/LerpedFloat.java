// Stand-in for Catnip (chased float).
package net.createmod.catnip.animation;

public class LerpedFloat {
    private float value;
    private float chaseTarget;
    private float chaseSpeed;

    public float getValue() {
        return value;
    }

    public float getChaseTarget() {
        return chaseTarget;
    }

    /**
     * Ignores chaser; always linear, whereas Catnip also chases exponentially.
     */
    public LerpedFloat chase(double target, double speed, Chaser chaser) {
        this.chaseTarget = (float) target;
        this.chaseSpeed = (float) speed;
        return this;
    }

    public void tickChaser() {
        float diff = chaseTarget - value;
        value = Math.abs(diff) <= chaseSpeed ? chaseTarget : value + Math.signum(diff) * chaseSpeed;
    }

    public enum Chaser {
        LINEAR
    }
}
