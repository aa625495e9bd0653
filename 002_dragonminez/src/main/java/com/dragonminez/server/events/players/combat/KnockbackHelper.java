package com.dragonminez.server.events.players.combat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Pushes an entity with a velocity, replacing its motion. */
final class KnockbackHelper {
	private KnockbackHelper() {}

	static void apply(LivingEntity target, Vec3 velocity) {
		target.setDeltaMovement(velocity);
	}
}
