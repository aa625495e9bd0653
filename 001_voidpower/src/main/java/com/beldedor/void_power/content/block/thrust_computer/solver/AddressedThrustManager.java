/*
 * A global static registry that maps UUIDs to addressed thrust objects, shared by all callers.
 */
package com.beldedor.void_power.content.block.thrust_computer.solver;

import com.beldedor.void_power.content.block.thrust_computer.IAddressedThrust;

import java.util.HashMap;
import java.util.UUID;

public class AddressedThrustManager {
    public static final HashMap<UUID, IAddressedThrust> THRUSTS = new HashMap<>();
}
