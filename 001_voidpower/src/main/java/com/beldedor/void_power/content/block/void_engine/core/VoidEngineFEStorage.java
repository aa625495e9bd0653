/*
 * Energy store for the void engine. It accepts FE from outside up to 10,000,000 but refuses
 * outside extraction, so only the core's block entity can drain it, through extractEnergyByTE.
 */
package com.beldedor.void_power.content.block.void_engine.core;

import lombok.Setter;

import net.minecraft.util.Mth;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class VoidEngineFEStorage implements IEnergyStorage {
    @Setter
    protected int energy;
    final VoidEngineCoreTE holder;

    public VoidEngineFEStorage(VoidEngineCoreTE te){
        holder = te;
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        if(!canReceive()) return 0;
        if(toReceive <= 0) return 0;

        // Caps the amount at the free space; with 9,999,000 stored, an offer of 5,000 accepts
        // 1,000.
        int energyReceived = Mth.clamp(getMaxEnergyStored() - energy, 0, toReceive);
        if (!simulate)
            energy += energyReceived;
        return energyReceived;
    }

    public int extractEnergyByTE(int toExtract, boolean simulate){
        if(toExtract <= 0) return 0;

        // Takes at most what is stored; callers compare the result with their request to detect a
        // shortfall.
        int energyExtracted = Math.min(energy, toExtract);
        if (!simulate)
            energy -= energyExtracted;
        return energyExtracted;
    }

    @Override
    public int extractEnergy(int i, boolean b) {
        return 0;
    }

    @Override
    public int getEnergyStored() {
        return energy;
    }

    @Override
    public int getMaxEnergyStored() {
        return 10000000;
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        return true;
    }
}
