/*
 * Mixin on the computer thread class with remapping off; it declares no members.
 */
package com.beldedor.void_power.mixin;

import dan200.computercraft.core.computer.computerthread.ComputerThread;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = ComputerThread.class, remap = false)
public abstract class MixinComputerThread {
}
