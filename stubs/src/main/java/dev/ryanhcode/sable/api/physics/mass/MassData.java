// Stand-in for Sable (mass and body-frame inertia tensor of a sub-level).
package dev.ryanhcode.sable.api.physics.mass;

import org.joml.Matrix3d;
import org.joml.Matrix3dc;

public class MassData {
    private final double mass;
    private final Matrix3d inertia;

    public MassData(double mass, Matrix3d inertia) {
        this.mass = mass;
        this.inertia = inertia;
    }

    public double getMass() { return mass; }
    public Matrix3dc getInertiaTensor() { return inertia; }
}
