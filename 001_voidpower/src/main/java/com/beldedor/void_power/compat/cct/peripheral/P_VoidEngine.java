/*
 * Lets a ComputerCraft computer push a void engine's structure with linear and angular impulses,
 * and read its energy, fluid and consumption rates. Lua calls only add vectors into two fixed
 * buffers, each under its own lock. Once per physics step, applyForcesAndTorque drains them,
 * scales them by the step length, rotates them into the body frame and applies them to the rigid
 * body.
 */
package com.beldedor.void_power.compat.cct.peripheral;

import com.beldedor.void_power.content.block.void_engine.core.VoidEngineCoreTE;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.SubLevel;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaterniond;
import org.joml.Vector3d;

public class P_VoidEngine implements IPeripheral {
    protected final VoidEngineCoreTE te;
    public P_VoidEngine(VoidEngineCoreTE te) {
        this.te = te;
    }

    @LuaFunction(mainThread = true)
    public boolean isSimulated(){
        return this.te.isSimulated();
    }

    private void checkEnv() throws LuaException {
        if(!this.te.isSimulated()){
            throw new LuaException("This engine is not on a simulated struct.");
        }
    }

    // Impulses queued from Lua, applied and cleared on the next physics step
    int forceIndex = 0;
    /**
     * Eight slots each; when more calls arrive in one step the index wraps and new vectors add
     * onto earlier slots, so ten calls fill slots 0 to 7 and then add into slots 0 and 1.
     */
    public final Vector3d[] forces = new Vector3d[8];
    int torqueIndex = 0;
    public final Vector3d[] torques = new Vector3d[8];

    @LuaFunction
    public void linearImpulse(double x, double y, double z) throws LuaException {
        this.checkEnv();
        if(Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)){
            synchronized (forces){
                forces[forceIndex++ % forces.length].add(x, y, z);
            }
        }
    }

    @LuaFunction
    public void angularImpulse(double x, double y, double z) throws LuaException {
        this.checkEnv();
        if(Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)){
            synchronized (torques){
                torques[torqueIndex++ % torques.length].add(x, y, z);
            }
        }
    }

    {
        // Fills every slot before first use, since add on a null slot would throw; this block must
        // stay after the array fields, which are initialised in textual order.
        for(int i = 0;i < forces.length;i++){
            forces[i] = new Vector3d();
            torques[i] = new Vector3d();
        }
    }

    final Quaterniond invRot = new Quaterniond();
    public void applyForcesAndTorque(SubLevel subLevel, RigidBodyHandle handle, double timeStep){
        // Impulses are given in world space and rotated into the body frame
        subLevel.logicalPose().orientation().invert(invRot);
        synchronized (forces){
            // Only slots that were written are visited, at most all eight; with a step of 0.05, a
            // queued (10, 0, 0) becomes (0.5, 0, 0).
            for(int i = 0;i < Math.min(forceIndex, forces.length);i++){
                //noinspection IncompleteCopyConstructor
                Vector3d f = new Vector3d(forces[i]).mul(timeStep);
                // The block entity gets the world-space vector before rotation, with false marking
                // it linear; torques pass true below.
                te.updateImpulseAndConsumeResources(f, false);
                f.rotate(invRot);
                // Linear impulses act at a fresh copy of CG_OnGrid; the slot is then zeroed and
                // the index reset, so the next step starts empty.
                handle.applyImpulseAtPoint(new Vector3d(te.CG_OnGrid), f);
                forces[i].zero();
            }
            forceIndex = 0;
        }
        synchronized (torques){
            for(int i = 0;i < Math.min(torqueIndex, torques.length);i++){
                //noinspection IncompleteCopyConstructor
                Vector3d t = new Vector3d(torques[i]).mul(timeStep);
                te.updateImpulseAndConsumeResources(t, true);
                t.rotate(invRot);
                handle.applyAngularImpulse(t);
                torques[i].zero();
            }
            torqueIndex = 0;
        }
    }

    @LuaFunction
    public final int getEnergyCapacity(){
        return te.getFE_Storage().getMaxEnergyStored();
    }

    @LuaFunction
    public final int getEnergy(){
        return te.getFE_Storage().getEnergyStored();
    }

    @LuaFunction
    public final int getFluidCapacity(){
        return te.getFluidStorage().getCapacity();
    }

    @LuaFunction
    public final int getFluidAmount(){
        return te.getFluidStorage().getFluidAmount();
    }

    @LuaFunction
    public final double getFluidConsumeRate(){
        synchronized (te.fluid_cost_rater) {
            return te.fluid_cost_rater.get();
        }
    }

    @LuaFunction
    public final double getFEConsumeRate(){
        synchronized (te.fe_cost_rater) {
            return te.fe_cost_rater.get();
        }
    }

    @Override
    public @NotNull String getType() {
        return "void_engine";
    }

    @Override
    public boolean equals(IPeripheral iPeripheral) {
        return iPeripheral == this;
    }
}
