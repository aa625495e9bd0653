/*
 * Holds the stats capability handle, filled in by Forge from the token's type, and registers
 * StatsData as a capability type when the register-capabilities event fires.
 */
package com.dragonminez.common.stats;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;

/** The capability under which each player carries its StatsData. */
public final class StatsCapability {
	public static final Capability<StatsData> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

	private StatsCapability() {}

	public static void register(RegisterCapabilitiesEvent event) {
		event.register(StatsData.class);
	}
}
