/*
 * Gives access to a holder's thrust allocation data and tells whether the holder is controlled.
 */
package com.beldedor.void_power.content.block.thrust_computer.solver;

public interface IThrustDataHolder {
    ThrustAllocateData getAllocateData();
    boolean isControlled();
}
