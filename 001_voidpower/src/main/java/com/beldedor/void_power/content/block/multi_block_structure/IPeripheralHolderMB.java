/*
 * Lets a multiblock core hand out a peripheral for each port face and index.
 */
package com.beldedor.void_power.content.block.multi_block_structure;

import dan200.computercraft.api.peripheral.IPeripheral;

import net.minecraft.core.Direction;

public interface IPeripheralHolderMB {
    IPeripheral getPeripheral(Direction face, int idx);
}
