// Stand-in for NeoForge (an amount of a fluid, in mB).
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean isEmpty() { return fluid == Fluids.EMPTY || amount <= 0; }
    public FluidStack copy() { return new FluidStack(fluid, amount); }

    /**
     * An empty stack is written with the empty fluid and amount 0; NeoForge throws on saving an
     * empty stack.
     */
    public net.minecraft.nbt.CompoundTag save(net.minecraft.core.HolderLookup.Provider registries) {
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        tag.putString("id", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.FLUID.getKey(getFluid())));
        tag.putInt("amount", getAmount());
        return tag;
    }

    public static FluidStack parseOptional(net.minecraft.core.HolderLookup.Provider registries, net.minecraft.nbt.CompoundTag tag) {
        Fluid fluid = tag.contains("id") ? net.minecraft.core.registries.BuiltInRegistries.FLUID.get(net.minecraft.resources.ResourceLocation.parse(tag.getString("id"))) : null;
        return fluid == null ? EMPTY : new FluidStack(fluid, tag.getInt("amount"));
    }

    /**
     * Compares only the fluid; NeoForge also compares the stacks' data components.
     */
    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) {
        return a.getFluid() == b.getFluid();
    }

    @Override
    public String toString() {
        return getAmount() + " mB " + getFluid();
    }
}
