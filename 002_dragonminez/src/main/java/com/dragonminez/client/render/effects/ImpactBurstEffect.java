/*
 * Keeps a public client-side list of impact bursts. spawn adds to it, and the end of each client
 * tick ages every burst and drops any burst whose age reaches its lifetime.
 */
package com.dragonminez.client.render.effects;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Two-colored impact bursts on the client, facing a direction; each lives for its ticks. */
@Mod.EventBusSubscriber(modid = "dragonminez", value = Dist.CLIENT)
public final class ImpactBurstEffect {
	/**
	 * age is a one-element array so the count can grow inside an otherwise fixed record.
	 */
	public record Burst(double x, double y, double z, float dirX, float dirY, float dirZ, float scale, int colorA,
						int colorB, boolean glow, int ticks, int[] age) {}

	public static final List<Burst> ACTIVE = new ArrayList<>();

	private ImpactBurstEffect() {}

	public static void spawn(double x, double y, double z, float dirX, float dirY, float dirZ, float scale,
							 int colorA, int colorB, boolean glow, int ticks) {
		ACTIVE.add(new Burst(x, y, z, dirX, dirY, dirZ, scale, colorA, colorB, glow, ticks, new int[1]));
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Age is raised before the check, so a 3-tick burst is removed at the end of its third
		// tick, and one with 0 or 1 ticks after its first.
		if (event.phase == TickEvent.Phase.END) ACTIVE.removeIf(burst -> ++burst.age()[0] >= burst.ticks());
	}
}
