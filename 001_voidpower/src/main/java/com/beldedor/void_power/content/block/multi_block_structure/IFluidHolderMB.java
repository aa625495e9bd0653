/*
 * Lets a multiblock core hand out a fluid handler for each port face and index.
 */
package com.beldedor.void_power.content.block.multi_block_structure;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public interface IFluidHolderMB {
    IFluidHandler getFluidStorage(Direction face, int idx);
}
