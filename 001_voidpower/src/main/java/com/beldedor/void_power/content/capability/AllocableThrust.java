/*
 * Lazily builds and caches per-thruster allocation data for a block entity. The first
 * getAllocateData call creates the data through the subclass and fills in the thrust offset and
 * the facing direction from the sub-level that contains the owner. invalidateData drops the cache
 * so the next call rebuilds it, and isControlled reports whether a cache currently exists.
 */
package com.beldedor.void_power.content.capability;

import com.beldedor.void_power.content.block.thrust_computer.solver.ThrustAllocateData;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.Vector3d;

public abstract class AllocableThrust<T extends BlockEntity>{

    protected ThrustAllocateData allocatedData;
    protected final T owner;

    protected abstract ThrustAllocateData createAllocateData();

    public ThrustAllocateData getAllocateData(){
        if(allocatedData == null){
            allocatedData = createAllocateData();
            // The containing sub-level is cast to the server type, so this path expects to run on
            // the server.
            ServerSubLevel subLevel = (ServerSubLevel) Sable.HELPER.getContaining(owner.getLevel(), owner.getBlockPos());
            updateAllocateData(subLevel);
        }
        return allocatedData;
    }

    protected abstract Vector3d getThrustPosition();

    protected void updateAllocateData(ServerSubLevel subLevel){
        Pose3d pose = subLevel.logicalPose();
        Vector3d cg = pose.rotationPoint();

        Vec3i rawDir = owner.getBlockState().getValue(BlockStateProperties.FACING).getNormal();

        // offToCG is the thrust position minus the pose's rotation point: thrust at (3,1,0) with
        // rotation point (1,1,0) gives (2,0,0).
        allocatedData.offToCG.set(getThrustPosition()).sub(cg);
        allocatedData.rawDir.set(rawDir.getX(), rawDir.getY(), rawDir.getZ());
    }

    public AllocableThrust(T blockEntity){
        this.owner = blockEntity;
    }

    public void invalidateData(){
        this.allocatedData = null;
    }

    public boolean isControlled(){
        return allocatedData != null;
    }
}
