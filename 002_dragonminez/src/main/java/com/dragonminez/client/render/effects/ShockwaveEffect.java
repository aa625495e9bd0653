/*
 * Holds client-side shockwave rings; spawn adds them, and the end of each client tick ages them
 * and removes the expired ones.
 */
package com.dragonminez.client.render.effects;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Expanding shockwave rings on the client; each lives for its ticks. */
@Mod.EventBusSubscriber(modid = "dragonminez", value = Dist.CLIENT)
public final class ShockwaveEffect {
	/**
	 * The one-element age array lets the tick count change inside the record.
	 */
	public record Ring(double x, double y, double z, float scale, int color, int ticks, int[] age) {}

	public static final List<Ring> ACTIVE = new ArrayList<>();

	private ShockwaveEffect() {}

	public static void spawn(double x, double y, double z, float scale, int color, int ticks) {
		ACTIVE.add(new Ring(x, y, z, scale, color, ticks, new int[1]));
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Age rises before the test, so a ring spawned with ticks 2 is gone after its second tick.
		if (event.phase == TickEvent.Phase.END) ACTIVE.removeIf(ring -> ++ring.age()[0] >= ring.ticks());
	}
}
