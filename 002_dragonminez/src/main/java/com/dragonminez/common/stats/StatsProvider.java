/*
 * Gives each holder one StatsData and hands it out for the stats capability only; get is a
 * shortcut that asks an entity for a capability.
 */
package com.dragonminez.common.stats;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

/** Attached to every player: holds its StatsData and answers the stats capability. */
public class StatsProvider implements ICapabilityProvider {
	private final StatsData data = new StatsData();

	public static <T> LazyOptional<T> get(Capability<T> capability, Entity entity) {
		return entity.getCapability(capability);
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		// A new wrapper on each call, around the same data; the side is ignored and any other
		// capability is empty.
		return cap == StatsCapability.INSTANCE ? LazyOptional.of(() -> data).cast() : LazyOptional.empty();
	}
}
