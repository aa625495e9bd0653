/*
 * Exposes a thrust by UUID address, with its level and block position, and accepts a maximum
 * force.
 */
package com.beldedor.void_power.content.block.thrust_computer;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface IAddressedThrust {
    UUID getAddress();
    Level getLivingLevel();
    BlockPos getLocation();
    void setMaxForce(double maxForce);
}
