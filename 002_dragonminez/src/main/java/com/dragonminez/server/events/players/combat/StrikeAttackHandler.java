package com.dragonminez.server.events.players.combat;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.ProgressionSyncS2C;
import com.dragonminez.common.network.S2C.TriggerAnimationS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.techniques.StrikeAttackData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs strike attacks: startStrike begins a player's strike on a target, and every server tick
 * advances it through CustomStrikeRunner until the runner reports the end. Also holds the combat
 * steps the runner calls: locking fighters in place, facing, damage, hurt and knockback poses.
 */
@Mod.EventBusSubscriber(modid = "dragonminez", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StrikeAttackHandler {
	/** Damage of a strike at multiplier 1.0, split between its moves and finisher. */
	private static final double BASE_STRIKE_DAMAGE = 10.0;
	/** Training points for defeating a target with a strike. */
	private static final int KILL_TRAINING_POINTS = 10;
	private static final int HURT_POSE_TICKS = 10;

	private record Combo(ServerPlayer player, LivingEntity target, String techniqueId, double totalDamage, int cooldown, int[] tick) {}

	private static final Map<UUID, Combo> ACTIVE = new HashMap<>();
	private static final Map<UUID, Integer> READY_AT = new HashMap<>();
	private static final Set<UUID> LOCKED = new HashSet<>();

	private StrikeAttackHandler() {}

	/**
	 * Starts the player's unlocked strike on the target. Refused while another strike of the player
	 * runs or the strike's cooldown has not passed since the last one ended.
	 */
	public static boolean startStrike(ServerPlayer player, LivingEntity target, String techniqueId) {
		StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
		if (data == null || target == null || ACTIVE.containsKey(player.getUUID())) return false;
		if (!(data.getTechniques().getUnlockedTechniques().get(techniqueId) instanceof StrikeAttackData strike)) return false;
		if (player.server.getTickCount() < READY_AT.getOrDefault(player.getUUID(), 0)) return false;
		ACTIVE.put(player.getUUID(), new Combo(player, target, techniqueId,
				BASE_STRIKE_DAMAGE * strike.getActualDamageMultiplier(), strike.getActualCooldown(), new int[1]));
		return true;
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) return;
		ACTIVE.values().removeIf(combo -> {
			if (!CustomStrikeRunner.tick(combo.player(), combo.target(), combo.techniqueId(), ++combo.tick()[0], combo.totalDamage())) return false;
			setStrikeLocked(combo.player(), false);
			setStrikeLocked(combo.target(), false);
			READY_AT.put(combo.player().getUUID(), event.getServer().getTickCount() + combo.cooldown());
			return true;
		});
	}

	public static boolean isStrikeLocked(Entity entity) {
		return LOCKED.contains(entity.getUUID());
	}

	static void setStrikeLocked(LivingEntity entity, boolean locked) {
		if (locked) LOCKED.add(entity.getUUID());
		else LOCKED.remove(entity.getUUID());
	}

	/** Locks the entity and stops its motion. */
	static void freezeEntity(LivingEntity entity) {
		setStrikeLocked(entity, true);
		entity.setDeltaMovement(Vec3.ZERO);
	}

	static void faceStrikeTarget(ServerPlayer player, LivingEntity target) {
		faceEntity(player, target);
	}

	/** Turns the entity's yaw toward the other entity. */
	static void faceEntity(Entity entity, Entity other) {
		double dx = other.getX() - entity.getX();
		double dz = other.getZ() - entity.getZ();
		if (dx * dx + dz * dz < 1.0e-6) return;
		entity.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
	}

	static void applyStrikeDamage(ServerPlayer player, LivingEntity target, double damage, String techniqueId, boolean finisher) {
		target.hurt(player.damageSources().playerAttack(player), (float) damage);
	}

	/** A player target plays the hurt pose of the move on the clients that see it. */
	static void playVictimHurtPose(ServerPlayer player, LivingEntity target, String playerHurtAnim, String sagaHurtAnim) {
		if (target instanceof ServerPlayer victim) {
			NetworkHandler.sendToTrackingEntityAndSelf(new TriggerAnimationS2C(victim.getUUID(),
					TriggerAnimationS2C.AnimationType.HURT, 0, HURT_POSE_TICKS, playerHurtAnim), victim);
		}
	}

	static void playStrikeKnockbackAnimation(LivingEntity target) {
		if (target instanceof ServerPlayer victim) {
			NetworkHandler.sendToTrackingEntityAndSelf(new TriggerAnimationS2C(victim.getUUID(),
					TriggerAnimationS2C.AnimationType.KNOCKBACK, 0, -1, ""), victim);
		}
	}

	/** A target the strike defeated gives the attacker training points, which its clients are sent. */
	static void grantKillXpIfNeeded(ServerPlayer player, LivingEntity target, String techniqueId) {
		if (target.isAlive()) return;
		StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
		if (data == null) return;
		data.getResources().setTrainingPoints(data.getResources().getTrainingPoints() + KILL_TRAINING_POINTS);
		NetworkHandler.sendToTrackingEntityAndSelf(new ProgressionSyncS2C(player), player);
	}
}
