package com.beldedor.void_power.content.block.void_engine.core;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Tank of the void engine: filled from outside, drained only by the engine itself through
 * drainByTe, like the FE storage.
 */
public class VoidEngineFluidStorage extends FluidTank {
    final VoidEngineCoreTE holder;

    public VoidEngineFluidStorage(VoidEngineCoreTE te) {
        super(100000);
        holder = te;
    }

    public int drainByTe(int amount, FluidAction action) {
        if (amount <= 0) return 0;
        return super.drain(amount, action).getAmount();
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        return FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        return FluidStack.EMPTY;
    }
}
