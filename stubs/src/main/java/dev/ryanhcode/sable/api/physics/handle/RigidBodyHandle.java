// Stand-in for Sable (rigid body: world linear/angular velocity; impulses given in the body frame at grid points).
package dev.ryanhcode.sable.api.physics.handle;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.joml.Matrix3d;
import org.joml.Vector3d;

public class RigidBodyHandle {
    private final ServerSubLevel body;
    public final Vector3d linearVelocity = new Vector3d();
    public final Vector3d angularVelocity = new Vector3d();

    public RigidBodyHandle(ServerSubLevel body) {
        this.body = body;
    }

    public Vector3d getLinearVelocity(Vector3d dest) { return dest.set(linearVelocity); }
    public Vector3d getAngularVelocity(Vector3d dest) { return dest.set(angularVelocity); }

    private Matrix3d invWorldInertia() {
        Matrix3d r = new Matrix3d().set(body.logicalPose().orientation());
        return new Matrix3d(r).mul(body.getMassTracker().getInertiaTensor()).mul(new Matrix3d(r).transpose()).invert();
    }

    public void applyImpulseAtPoint(Vector3d gridPoint, Vector3d localImpulse) {
        Pose3d pose = body.logicalPose();
        Vector3d j = new Vector3d(localImpulse).rotate(pose.orientation());
        linearVelocity.fma(1.0 / body.getMassTracker().getMass(), j);
        Vector3d r = new Vector3d(gridPoint).sub(pose.rotationPoint()).rotate(pose.orientation());
        angularVelocity.add(r.cross(j).mul(invWorldInertia()));
    }

    public void applyAngularImpulse(Vector3d localImpulse) {
        angularVelocity.add(new Vector3d(localImpulse).rotate(body.logicalPose().orientation()).mul(invWorldInertia()));
    }

    /** Moves the pose along the velocities for dt seconds. */
    public void integrate(double dt) {
        Pose3d pose = body.logicalPose();
        pose.position().fma(dt, linearVelocity);
        double w = angularVelocity.length();
        if (w > 0) {
            pose.orientation().premul(new org.joml.Quaterniond().fromAxisAngleRad(
                    angularVelocity.x / w, angularVelocity.y / w, angularVelocity.z / w, w * dt)).normalize();
        }
    }
}
