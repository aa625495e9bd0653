/*
 * Declares a block capability, keyed thrust_allocable, that exposes AllocableThrust with no
 * context object.
 */
package com.beldedor.void_power.registries;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.content.capability.AllocableThrust;

import net.neoforged.neoforge.capabilities.BlockCapability;

public class VPCapabilities {
    /**
     * Void as the context type means lookups pass no side or other extra argument.
     */
    public static final BlockCapability<AllocableThrust, Void> THRUST_ALLOCABLE =
            BlockCapability.create(VoidPower.RL("thrust_allocable"), AllocableThrust.class, Void.class);
}
