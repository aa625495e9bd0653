/*
 * A peripheral interface that adds a second type string, getAddressedType, to IPeripheral.
 */
package com.beldedor.void_power.compat.cct.peripheral;

import dan200.computercraft.api.peripheral.IPeripheral;

public interface IAddressedPeripheral extends IPeripheral {
    String getAddressedType();
}
