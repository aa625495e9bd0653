/*
 * Default AllocableThrust for a ThrustTEBase that uses a half-ball limit starting at a zero
 * offset, +Y direction and the owner's maxForce. While controlled, the owner's updateAllocateData
 * overwrites the offset, direction and limit every tick.
 */
package com.beldedor.void_power.content.block.thrust;

import com.beldedor.void_power.content.block.thrust_computer.solver.ThrustAllocateData;
import com.beldedor.void_power.content.capability.AllocableThrust;

import org.joml.Vector3d;

public class SimpleAllocatableThrust extends AllocableThrust<ThrustTEBase> {
    @Override
    protected ThrustAllocateData createAllocateData() {
        return ThrustAllocateData.HalfBall(new Vector3d(), new Vector3d(0, 1, 0), owner.getMaxForce());
    }

    @Override
    protected Vector3d getThrustPosition() {
        return owner.THRUST_POSITION;
    }

    public SimpleAllocatableThrust(ThrustTEBase blockEntity) {
        super(blockEntity);
    }
}
