/*
 * Exposes the physics state of the structure carrying a pose sensor block to ComputerCraft
 * computers as read-only Lua functions. Each state getter first rejects the call when the block is
 * not simulated. It then holds the monitor of the block's cached physics-state object while
 * turning its vectors or matrices into Lua tables. The peripheral also keeps the set of attached
 * computers, so pushEvent can queue one event on every one of them.
 */
package com.beldedor.void_power.compat.cct.peripheral;

import com.beldedor.void_power.content.block.integrated_pose_sensor.IntegratedPoseSensorTE;
import com.beldedor.void_power.utils.CCUtils;
import com.google.common.collect.Sets;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class P_IntegratedPoseSensor implements IPeripheral {
    /**
     * Written only by the two Lua toggles below and never read by pushEvent; it is public, so code
     * elsewhere can read it.
     */
    public boolean event_enabled = false;

    public P_IntegratedPoseSensor(IntegratedPoseSensorTE te) {
        this.te = te;
    }

    /**
     * Runs on the server main thread and needs no simulation check, so a script can call it first
     * and avoid the LuaException the other getters raise.
     */
    @LuaFunction(mainThread = true)
    public final boolean isSimulated(){
        return this.te.isSimulated();
    }

    final IntegratedPoseSensorTE te;

    /**
     * Shared guard for every state getter: a block not on a simulated structure turns the call
     * into a Lua error instead of a read of cached state.
     */
    private void checkEnv() throws LuaException {
        if(!this.te.isSimulated()){
            throw new LuaException("This engine is not on a simulated structure.");
        }
    }

    @LuaFunction
    public final Map<String,Double> getCenterOfMassPosition() throws LuaException {
        checkEnv();
        var p = this.te.getCachedPhyState();
        // The lock is held while dumpVec3 reads the vector, so the three components come from one
        // snapshot as long as writers lock the same object.
        synchronized (p){
            return CCUtils.dumpVec3(p.centerOfMass);
        }
    }

    @LuaFunction
    public final double getMass() throws LuaException {
        checkEnv();
        double m;
        var p = this.te.getCachedPhyState();
        synchronized (p){
            m = p.mass;
        }
        return m;
    }

    @LuaFunction
    public final Map<String,Double> getSensorPosition() throws LuaException {
        checkEnv();
        var p = te.getCachedPhyState();
        synchronized (p){
            return CCUtils.dumpVec3(p.position);
        }
    }


    @LuaFunction
    public final Map<String,Double> getStructureLinerVelocity() throws LuaException {
        checkEnv();
        var p = te.getCachedPhyState();
        synchronized (p){
            return CCUtils.dumpVec3(p.velocity);
        }
    }

    @LuaFunction
    public Map<String,Double> getStructureAngleVelocity() throws LuaException {
        checkEnv();
        var p = te.getCachedPhyState();
        synchronized (p){
            return CCUtils.dumpVec3(p.omega);
        }
    }

    @LuaFunction
    public final List<List<Double>> getStructureRotationMatrix() throws LuaException {
        checkEnv();
        var p = te.getCachedPhyState();
        synchronized (p){
            return p.getControllerRotationMat();
        }
    }

    @LuaFunction
    public final Map<String,Object> getSensorFacesDirection() throws LuaException {
        checkEnv();
        var p = te.getCachedPhyState();
        synchronized (p){
            return p.getFacesDirection();
        }
    }

    @LuaFunction
    public final Map<String,Object> getSensorEuler() throws LuaException {
        checkEnv();
        var p = te.getCachedPhyState();
        synchronized (p){
            return p.getEuler();
        }
    }

    @LuaFunction
    public final List<List<Double>> getStructureInertia() throws LuaException {
        checkEnv();
        var p = te.getCachedPhyState();
        synchronized (p){
            return p.getInertia();
        }
    }

    @Override
    public @NotNull String getType() {
        return "integrated_pose_sensor";
    }

    @Override
    public boolean equals(IPeripheral iPeripheral) {
        // Identity comparison: two wrappers around the same block entity are not equal.
        return iPeripheral == this;
    }

    @Override
    public void attach(@NotNull IComputerAccess computer) {
        // Attach, detach and pushEvent all lock this set, so a broadcast never iterates while a
        // computer is being added or removed.
        synchronized (computers) {
            computers.add(computer);
        }
    }

    @Override
    public void detach(@NotNull IComputerAccess computer) {
        synchronized (computers) {
            computers.remove(computer);
        }
    }

    @LuaFunction
    public final void enablePhysicsTickEvent(){
        this.event_enabled = true;
    }

    @LuaFunction
    public final void disablePhysicsTickEvent(){
        this.event_enabled = false;
    }

    protected final Set<IComputerAccess> computers = Sets.newConcurrentHashSet();

    /**
     * Queues the same event name and arguments on each computer attached at call time; with none
     * attached, nothing happens.
     */
    public void pushEvent(String event, Object... data) {
        synchronized (computers) {
            for (IComputerAccess computer : computers) {
                computer.queueEvent(event, data);
            }
        }
    }
}
