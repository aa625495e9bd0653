/*
 * Block entity that owns one PeripheralRouterPeripheral, built with a reference back to this
 * entity, and returns that same instance from getPeripheral for the capability registration to
 * expose.
 */
package com.milezo.ccrr.block;

import com.milezo.ccrr.CCRelativeRouting;
import com.milezo.ccrr.peripheral.PeripheralRouterPeripheral;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PeripheralRouterBE extends BlockEntity {

    private final PeripheralRouterPeripheral peripheral = new PeripheralRouterPeripheral(this);

    public PeripheralRouterBE(BlockPos pos, BlockState state) {
        super(CCRelativeRouting.PERIPHERAL_ROUTER_BE.get(), pos, state);
    }

    public PeripheralRouterPeripheral getPeripheral() {
        return peripheral;
    }
}
