package com.beldedor.void_power.content.block.thrust_computer.solver;

import lombok.Getter;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * One thruster as the allocator sees it: world position and direction (refreshed every physics
 * tick from offToCG and rawDir), its limit shape and the force the allocator gave it.
 */
public class ThrustAllocateData implements IThrust {
    public final Vector3d pos = new Vector3d();
    public final Vector3d dir = new Vector3d();
    public final Vector3d rawDir = new Vector3d();
    public final Vector3d offToCG = new Vector3d();
    public final Vector3d force = new Vector3d();
    public final LimitType limitType;
    @Getter protected double fmax;
    @Getter protected double theta;
    @Getter protected double cosTheta;

    public ThrustAllocateData(Vector3d pos, Vector3d dir, LimitType limitType, double fmax, double theta) {
        this.pos.set(pos);
        this.dir.set(dir).normalize();
        this.rawDir.set(this.dir);
        this.limitType = limitType;
        this.theta = theta;
        this.cosTheta = Math.cos(theta);
        setFmax(fmax);
    }

    public static ThrustAllocateData HalfBall(Vector3d pos, Vector3d dir, double fmax) {
        return new ThrustAllocateData(pos, dir, LimitType.HALF_BALL, fmax, Math.PI / 2);
    }

    @Override
    public void setFmax(double f) {
        this.fmax = Math.max(f, 0);
    }

    /**
     * Drops a force that is no longer finite, so one bad solve does not stick.
     */
    public void validate() {
        if (!force.isFinite()) force.zero();
    }

    /**
     * The allocated world force turned by invRot into the caller's frame, cut to fmax.
     */
    public void dumpLimitedForce(Quaterniond invRot, Vector3d dest) {
        dest.set(force).rotate(invRot);
        double len = dest.length();
        if (len > fmax) dest.mul(fmax / len);
    }

    @Override public Vector3d getPos() { return pos; }
    @Override public Vector3d getDir() { return dir; }
    @Override public LimitType getLimitType() { return limitType; }
    @Override public Vector3d getForce() { return force; }
}
