/*
 * One thruster as the solver sees it: position, direction, limit type, cosine bound, maximum force
 * and current force.
 */
package com.beldedor.void_power.content.block.thrust_computer.solver;

import org.joml.Vector3d;

public interface IThrust {
    Vector3d getPos();
    Vector3d getDir();
    LimitType getLimitType();
    double getCosTheta();
    double getFmax();
    void setFmax(double f);
    Vector3d getForce();
}
