/*
 * Describes a body to solve for: its center, target force, target torque and thrusters.
 */
package com.beldedor.void_power.content.block.thrust_computer.solver;

import java.util.List;

import org.joml.Vector3d;

public interface IShipLike {
    Vector3d getCenter();
    Vector3d getTargetF();
    Vector3d getTargetT();
    List<IThrust> getThrusts();
}
