// Stand-in for NeoForge (one fluid tank of a fixed capacity).
package net.neoforged.neoforge.fluids.capability.templates;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler {
    protected FluidStack fluid = FluidStack.EMPTY;
    protected int capacity;

    public FluidTank(int capacity) {
        this.capacity = capacity;
    }

    public FluidStack getFluid() { return fluid; }
    public int getCapacity() { return capacity; }
    public int getFluidAmount() { return fluid.getAmount(); }
    public void setFluid(FluidStack stack) { fluid = stack; }
    @Override public int getTanks() { return 1; }
    @Override public FluidStack getFluidInTank(int tank) { return fluid; }
    @Override public int getTankCapacity(int tank) { return capacity; }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !fluid.isEmpty() && !FluidStack.isSameFluidSameComponents(fluid, resource)) return 0;
        int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
        // NeoForge's tank also checks its validator and calls onContentsChanged after a change;
        // this stub does neither.
        if (action.execute() && filled > 0) fluid = new FluidStack(resource.getFluid(), fluid.getAmount() + filled);
        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(fluid, resource)) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        int drained = Math.min(fluid.getAmount(), maxDrain);
        if (drained <= 0) return FluidStack.EMPTY;
        FluidStack out = new FluidStack(fluid.getFluid(), drained);
        // No onContentsChanged call follows, unlike NeoForge.
        if (action.execute()) fluid = fluid.getAmount() == drained ? FluidStack.EMPTY : new FluidStack(fluid.getFluid(), fluid.getAmount() - drained);
        return out;
    }
}
