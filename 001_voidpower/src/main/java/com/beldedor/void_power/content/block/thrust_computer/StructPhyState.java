/*
 * Holds a snapshot of the controlled body's physics state: centre of mass, controller position,
 * velocities, mass, orientation and inertia. It is filled each physics tick and read through map
 * and list accessors built with CCUtils. dumpPatchedRot must run before the direction and Euler
 * accessors, since all of them read rotation.
 */
package com.beldedor.void_power.content.block.thrust_computer;

import com.beldedor.void_power.utils.CCUtils;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;

import org.joml.Matrix3d;
import org.joml.Quaterniond;
import org.joml.Vector3d;

public class StructPhyState {
    public final Vector3d centerOfMass = new Vector3d();
    public final Vector3d position = new Vector3d(); // controller_pos
    public final Vector3d omega = new Vector3d();
    public final Vector3d velocity = new Vector3d();
    public double mass = 0;
    public final Matrix3d rotation = new Matrix3d();
    public final Matrix3d inertia = new Matrix3d();
    public final Matrix3d invInertia = new Matrix3d();

    /**
     * R.get(rm) writes the quaternion straight into rotation, because rm aliases it. set() then
     * receives its nine values as already evaluated arguments, so reading and writing the same
     * matrix works. NORTH keeps the matrix and SOUTH negates the m0x and m2x triples. EAST and
     * every other face swap those two triples, with one of them negated.
     */
    public void dumpPatchedRot(Direction face, Quaterniond R) {
        Matrix3d rm = rotation;
        R.get(rm);
        if (face.equals(Direction.NORTH)) {
            rotation.set(rm.m00, rm.m01, rm.m02,
                    rm.m10, rm.m11, rm.m12,
                    rm.m20, rm.m21, rm.m22);
        } else if (face.equals(Direction.SOUTH)) {
            rotation.set(-rm.m00, -rm.m01, -rm.m02,
                    rm.m10, rm.m11, rm.m12,
                    -rm.m20, -rm.m21, -rm.m22);
        } else if (face == Direction.EAST) {
            rotation.set(rm.m20, rm.m21, rm.m22,
                    rm.m10, rm.m11, rm.m12,
                    -rm.m00, -rm.m01, -rm.m02);
        } else {
            rotation.set(-rm.m20, -rm.m21, -rm.m22,
                    rm.m10, rm.m11, rm.m12,
                    rm.m00, rm.m01, rm.m02
            );
        }
    }

    /**
     * right, up and front are the m0x, m1x and negated m2x triples, so front points along local
     * -Z.
     */
    public final Map<String, Object> getFacesDirection() {
        return Map.of(
                "right", CCUtils.dumpVec3(rotation.m00, rotation.m01, rotation.m02), // X
                "up", CCUtils.dumpVec3(rotation.m10, rotation.m11, rotation.m12), // Y
                "front", CCUtils.dumpVec3(-rotation.m20, -rotation.m21, -rotation.m22) // -Z
        );
    }

    public final List<List<Double>> getControllerRotationMat() {
        return CCUtils.dumpMat3(rotation);
    }

    /**
     * Angles are in radians and come from rotation entries; the identity matrix gives yaw
     * atan2(0,1)=0, pitch 0 and roll 0.
     */
    public final Map<String, Object> getEuler() {
        return Map.of(
                "yaw", Math.atan2(rotation.m20, rotation.m22),
                "pitch", -Math.asin(rotation.m21),
                "roll", Math.atan2(rotation.m01, rotation.m11)
        );
    }

    public final List<List<Double>> getInertia() {
        return CCUtils.dumpMat3(inertia);
    }

}
