/*
 * Lets a ComputerCraft computer drive a thrust controller block: it attaches and detaches
 * thrusters by address, reads the structure's cached physics state, and writes targets. Each call
 * that reads state or sets a target first checks that the block is on a simulated structure, but
 * the mode and solve flags can change at any time. Force and torque targets go into the ship
 * structure reached through the block entity, while acceleration targets are stored on the block
 * entity itself. The thruster calls run on the server main thread; the rest run on the computer's
 * thread.
 */
package com.beldedor.void_power.compat.cct.peripheral;

import com.beldedor.void_power.content.block.thrust_computer.ThrustComputerTE;
import com.beldedor.void_power.utils.CCUtils;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class P_ThrustComputer implements IPeripheral {

    protected final ThrustComputerTE te;

    public P_ThrustComputer(ThrustComputerTE te) {
        this.te = te;
    }

    @LuaFunction(mainThread = true)
    public boolean isSimulated(){
        return this.te.isSimulated();
    }

    @LuaFunction(mainThread = true)
    public boolean attachThrust(String addr) throws LuaException {
        this.checkEnv();
        try {
            return this.te.addManagedThrustSafe(addr);
        } catch (Exception e) {
            if(e instanceof LuaException l)
                throw l;
            else
                throw new LuaException(e.getMessage());
        }
    }

    @LuaFunction(mainThread = true)
    public void listThrust() throws LuaException {
        checkEnv();
        System.out.println("Thrust List:");
        this.te.getShipStruct().thrustsSet.keySet().forEach(
                k->{
                    System.out.printf("    Pos: (%d, %d, %d)\n", k.getX(), k.getY(), k.getZ());
                }
        );
    }

    private void checkEnv() throws LuaException {
        if(!this.te.isSimulated()){
            throw new LuaException("This controller is not on a simulated struct.");
        }
    }

    @LuaFunction(mainThread = true)
    public boolean detachThrust(String addr) throws LuaException {
        this.checkEnv();
        try {
            return this.te.removeManagedThrustSafe(addr);
        } catch (Exception e) {
            if(e instanceof LuaException l)
                throw l;
            else
                throw new LuaException(e.getMessage());
        }
    }

    @LuaFunction
    public Map<String,Double> getCenterOfMassPosition() throws LuaException {
        checkEnv();
        var p = this.te.getCachedPhyState();
        // Reads under the cached state's monitor, the same way the pose sensor peripheral does.
        synchronized (p){
            return CCUtils.dumpVec3(p.centerOfMass);
        }
    }

    @LuaFunction
    public Map<String,Double> getControllerPosition() throws LuaException {
        checkEnv();
        var p = this.te.getCachedPhyState();
        synchronized (p){
            return CCUtils.dumpVec3(p.position);
        }
    }

    @LuaFunction
    public Map<String,Double> getStructLinerVelocity() throws LuaException {
        checkEnv();
        var p = this.te.getCachedPhyState();
        synchronized (p){
            return CCUtils.dumpVec3(p.velocity);
        }
    }

    @LuaFunction
    public Map<String,Double> getStructAngleVelocity() throws LuaException {
        checkEnv();
        var p = this.te.getCachedPhyState();
        synchronized (p){
            return CCUtils.dumpVec3(p.omega);
        }
    }

    @LuaFunction
    public List<List<Double>> getStructRotationMatrix() throws LuaException {
        checkEnv();
        var p = this.te.getCachedPhyState();
        synchronized (p){
            return p.getControllerRotationMat();
        }
    }

    @LuaFunction
    public Map<String,Object> getControllerFacesDirection() throws LuaException {
        checkEnv();
        var p = this.te.getCachedPhyState();
        synchronized (p){
            return p.getFacesDirection();
        }
    }

    @LuaFunction
    public final Map<String,Object> getControllerEuler() throws LuaException {
        checkEnv();
        var p = this.te.getCachedPhyState();
        synchronized (p){
            return p.getEuler();
        }
    }

    @LuaFunction
    public void setTargetForce(double x, double y, double z) throws LuaException {
        this.checkEnv();
        if(Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)){
            this.te.getShipStruct().targetF.set(x, y, z);
        }
    }

    @LuaFunction
    public void setTargetTorque(double x, double y, double z) throws LuaException {
        checkEnv();
        if(Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)){
            this.te.getShipStruct().targetT.set(x, y, z);
        }
    }

    @LuaFunction
    public void setTargetLinerAcceleration(double x, double y, double z) throws LuaException {
        checkEnv();
        if(Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)){
            this.te.targetLinerAcc.set(x, y, z);
        }
    }

    @LuaFunction
    public void setTargetAngleAcceleration(double x, double y, double z) throws LuaException {
        checkEnv();
        if(Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)){
            this.te.targetAngleAcc.set(x, y, z);
        }
    }

    @LuaFunction
    public final void setEnableAccelerationMode(boolean enable) throws LuaException {
        synchronized (this.te){
            this.te.accMode = enable;
        }
    }

    @LuaFunction
    public final boolean isAccelerationModeEnabled() throws LuaException {
        return this.te.accMode;
    }

    @LuaFunction
    public void setEnableSolve(boolean value){
        this.te.enableSolve = value;
    }

    @LuaFunction
    public boolean isSolveEnabled(){
        return te.enableSolve;
    }

    @Override
    public @NotNull String getType() {
        // Type name under which computers see this peripheral.
        return "engine_controller";
    }

    @Override
    public boolean equals(IPeripheral iPeripheral) {
        return iPeripheral == this;
    }
}
