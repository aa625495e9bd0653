/*
 * Lets a multiblock core hand out an energy storage for each port face and index.
 */
package com.beldedor.void_power.content.block.multi_block_structure;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.energy.IEnergyStorage;

public interface IFEHolderMB {
    IEnergyStorage getEnergyStorage(Direction face, int idx);
}
