/*
 * Holds a ship's center, target force and torque, and its thrusters keyed by block position, and
 * builds a ThrustAllocator from a snapshot of them. Adding or removing a thruster sets dirty until
 * the next build.
 */
package com.beldedor.void_power.content.block.thrust_computer.solver;

import com.beldedor.void_power.content.block.thrust_computer.ThrustAllocator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import net.minecraft.core.BlockPos;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3d;

public class ShipLike implements IShipLike{
    public final Vector3d center = new Vector3d();
    public final Vector3d targetF = new Vector3d();
    public final Vector3d targetT = new Vector3d();

    protected final List<IThrust> thrustsInternal = new ArrayList<>();
    /**
     * Live registry edited by addThrust and removeThrust; the solver reads the snapshot in
     * thrustsInternal instead.
     */
    public final ConcurrentHashMap<BlockPos, ThrustAllocateData> thrustsSet = new ConcurrentHashMap<>();

    @Getter
    protected boolean dirty = false;
    
    public ThrustAllocator constructAllocator(){
        // dirty is cleared first, so an empty registry still counts as handled and yields null.
        dirty = false;

        if (thrustsSet.isEmpty()) return null;

        thrustsInternal.clear();
        // Copies the current values; map changes made after this point are not seen until the next
        // build.
        thrustsInternal.addAll(thrustsSet.values());
        System.out.println("Update Solver.");
        return new ThrustAllocator(this);
    }

    public void addThrust(BlockPos pos, @NotNull ThrustAllocateData thrust){
        thrustsSet.put(pos, thrust);
        dirty = true;
    }

    public void removeThrust(BlockPos pos){
        thrustsSet.remove(pos);
        dirty = true;
    }

    @Override
    public Vector3d getCenter() {
        return center;
    }

    @Override
    public Vector3d getTargetF() {
        return targetF;
    }

    @Override
    public Vector3d getTargetT() {
        return targetT;
    }

    @Override
    public List<IThrust> getThrusts() {
        return thrustsInternal;
    }
}
