/*
 * Exposes to ComputerCraft Lua scripts a structure's physics state (sensor position, centre of
 * mass, linear and angular velocity, rotation and inertia) fixed at construction. Each Lua
 * function turns one stored value into maps or nested lists through CCUtils. The rotation matrix
 * also feeds the face-direction and Euler-angle helpers, and the inertia matrix feeds a torque
 * multiplication.
 */
package com.beldedor.void_power.compat.cct.lua;

import com.beldedor.void_power.utils.CCUtils;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;

import java.util.List;
import java.util.Map;

import org.joml.Matrix3dc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class LuaPhyStateSnapshot {

    final Vector3dc position;
    final Vector3dc cg;
    final Vector3dc velocity;
    final Vector3dc omega;
    final Matrix3dc rotation;
    final Matrix3dc inertia;

    /**
     * The parameter order differs from the field order: rotation and inertia come before velocity
     * and omega. References are stored as given, without copying.
     */
    public LuaPhyStateSnapshot(Vector3dc position, Vector3dc cg, Matrix3dc rotation, Matrix3dc inertia, Vector3dc velocity, Vector3dc omega) {
        this.position = position;
        this.cg = cg;
        this.velocity = velocity;
        this.omega = omega;
        this.rotation = rotation;
        this.inertia = inertia;
    }

    @LuaFunction
    public Map<String, Double> getCenterOfMassPosition() throws LuaException {
        return CCUtils.dumpVec3(cg);
    }

    @LuaFunction
    public Map<String, Double> getSensorPosition() throws LuaException {
        return CCUtils.dumpVec3(position);
    }

    @LuaFunction
    public Map<String, Double> getStructureLinerVelocity() throws LuaException {
        return CCUtils.dumpVec3(velocity);
    }

    @LuaFunction
    public Map<String, Double> getStructureAngleVelocity() throws LuaException {
        return CCUtils.dumpVec3(omega);
    }

    @LuaFunction
    public List<List<Double>> getStructureRotationMatrix() throws LuaException {
        return CCUtils.dumpMat3(rotation);
    }

    /**
     * Reads the three columns of rotation (JOML's mColumnRow naming) as the right, up and front
     * axes. The third column is negated, so front points opposite to it.
     */
    private Map<String, Object> getFacesDirection(){
        return Map.of(
                "right", CCUtils.dumpVec3(rotation.m00(), rotation.m01(), rotation.m02()),
                "up", CCUtils.dumpVec3(rotation.m10(), rotation.m11(), rotation.m12()),
                "front", CCUtils.dumpVec3(-rotation.m20(), -rotation.m21(), -rotation.m22())
        );
    }

    /**
     * Angles are in radians: yaw and roll from atan2 lie in (-π, π], and pitch from asin lies in
     * [-π/2, π/2].
     */
    private Map<String, Object> getEuler(){
        return Map.of(
                "yaw", Math.atan2(rotation.m20(), rotation.m22()),
                "pitch", -Math.asin(rotation.m21()),
                "roll", Math.atan2(rotation.m01(), rotation.m11())
        );
    }

    @LuaFunction
    public Map<String, Object> getSensorFacesDirection() throws LuaException {
        return getFacesDirection();
    }

    @LuaFunction
    public Map<String, Object> getSensorEuler() throws LuaException {
        return getEuler();
    }

    /**
     * This scratch vector is shared across calls, which is why mulTorqueByInertia is synchronized.
     */
    final Vector3d v3d = new Vector3d();
    @LuaFunction
    public synchronized Map<String, Double> mulTorqueByInertia(double x, double y, double z) throws LuaException {
        // JOML's mul(Matrix3dc) computes inertia × (x, y, z) in place.
        v3d.set(x, y, z).mul(inertia);
        return CCUtils.dumpVec3(v3d);
    }

    @LuaFunction
    public List<List<Double>> getStructureInertia() throws LuaException {
        return CCUtils.dumpMat3(inertia);
    }
}
