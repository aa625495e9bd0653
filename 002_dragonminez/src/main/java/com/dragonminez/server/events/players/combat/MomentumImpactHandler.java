package com.dragonminez.server.events.players.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hurts a knocked-back target once more when it hits the ground or a wall. An impact waits at most
 * MAX_WAIT_TICKS for the collision; a GROUND impact needs the target on the ground, a WALL impact a
 * horizontal collision.
 */
@Mod.EventBusSubscriber(modid = "dragonminez", bus = Mod.EventBusSubscriber.Bus.FORGE)
final class MomentumImpactHandler {
	enum CollisionImpactType { GROUND, WALL }

	private static final int MAX_WAIT_TICKS = 40;

	private record Impact(ServerPlayer attacker, String techniqueId, LivingEntity target, CollisionImpactType type,
						  float damage, int[] waited) {}

	private static final Map<UUID, Impact> PENDING = new HashMap<>();

	private MomentumImpactHandler() {}

	static void registerStrikeCollisionImpact(ServerPlayer attacker, String techniqueId, LivingEntity target,
											  CollisionImpactType type, float damage, Vec3 direction) {
		PENDING.put(target.getUUID(), new Impact(attacker, techniqueId, target, type, damage, new int[1]));
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		PENDING.values().removeIf(impact -> {
			LivingEntity target = impact.target();
			if (!target.isAlive()) return true;
			// The tick the impact is registered on is skipped, so the target has left the ground first.
			if (impact.waited()[0]++ > 0 && (impact.type() == CollisionImpactType.GROUND ? target.onGround() : target.horizontalCollision)) {
				target.invulnerableTime = 0;
				StrikeAttackHandler.applyStrikeDamage(impact.attacker(), target, impact.damage(), impact.techniqueId(), true);
				return true;
			}
			return impact.waited()[0] > MAX_WAIT_TICKS;
		});
	}
}
