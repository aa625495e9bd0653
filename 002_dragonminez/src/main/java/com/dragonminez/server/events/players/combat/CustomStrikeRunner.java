/*
 * Runs a custom strike combo on the server, one call per tick, from the StrikeAttackData that the
 * player has unlocked under the given technique id. Each call looks the strike up again and parses
 * its moves and finisher into a timeline. At the scheduled ticks it plays each move's clip, lands
 * that move's share of the damage, and at the end fires the finisher, which brings damage, effects
 * and knockback. No state is kept between calls, so the caller owns the tick counter and has to
 * pass each tick value in turn.
 */
package com.dragonminez.server.events.players.combat;

import com.dragonminez.Env;
import com.dragonminez.LogUtil;
import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.MainSounds;
import com.dragonminez.common.init.entities.ki.KiExplosionVisualEntity;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.ImpactBurstVfxS2C;
import com.dragonminez.common.network.S2C.ShockwaveVfxS2C;
import com.dragonminez.common.network.S2C.TriggerAnimationS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.techniques.CustomStrikes;
import com.dragonminez.common.stats.techniques.CustomStrikes.Finisher;
import com.dragonminez.common.stats.techniques.CustomStrikes.Move;
import com.dragonminez.common.stats.techniques.StrikeAttackData;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

final class CustomStrikeRunner {

	// Per-hit VFX (small ring/burst on contact) and the heavier finishers.
	private static final int HIT_BURST_TICKS = 7;
	private static final float HIT_BURST_SCALE = 1.4F;
	private static final float HEAVY_BURST_SCALE = 2.4F;
	private static final float FINISHER_BURST_SCALE = 4.2F;
	private static final int FINISHER_BURST_TICKS = 16;

	// Ground slam shockwave.
	private static final float SLAM_SHOCKWAVE_SCALE = 5.0F;
	private static final int SLAM_SHOCKWAVE_TICKS = 14;

	// Finisher knockback tuning.
	private static final double KNOCK_AWAY_FORCE = 1.8;
	private static final double LAUNCH_UP_SPEED = 1.45;
	private static final double LAUNCH_FORWARD = 0.25;
	private static final double SLAM_DOWN_SPEED = 2.2;
	private static final double SLAM_FORWARD = 0.4;
	private static final double KI_BLAST_FORCE = 1.3;
	private static final float KI_BLAST_SIZE = 4.0F;

	private static final double IMPACT_DAMAGE_RATIO = 0.20;
	private static final String HURT_DOWN_ANIM = "base.hurt_down";

	private CustomStrikeRunner() {}

	/**
	 * Returns true to end the combo when there is no custom strike, no target or no moves, and
	 * otherwise once tick reaches the timeline's end tick. Every event fires only on an exact tick
	 * match, so a tick value that is skipped also skips the clip, hit or finisher scheduled for
	 * it.
	 */
	static boolean tick(ServerPlayer player, LivingEntity target, String techniqueId, int tick, double totalDamage) {
		StrikeAttackData strike = strikeOf(player, techniqueId);
		if (strike == null || !strike.isCustomStrike() || target == null) return true;

		List<Move> moves = CustomStrikes.parseMoves(strike.getCustomMoves());
		if (moves.isEmpty()) return true;
		Finisher finisher = CustomStrikes.parseFinisher(strike.getCustomFinisher());
		CustomStrikes.Timeline timeline = CustomStrikes.timeline(moves, finisher);

		// Lock the attacker for the whole combo so WASD/space can't cancel or repositon.
		StrikeAttackHandler.freezeEntity(player);

		// Keep the target frozen and both fighters facing each other until the finisher lands.
		if (tick < timeline.finisherHit()) {
			// This runs only before the finisher hit, so on the finisher tick and after it the
			// target is no longer frozen and can be moved by its knockback.
			StrikeAttackHandler.freezeEntity(target);
			StrikeAttackHandler.faceStrikeTarget(player, target);
			if (target instanceof ServerPlayer targetPlayer) {
				StrikeAttackHandler.faceEntity(targetPlayer, player);
			}
		}

		// Each move starts its clip at its timeline start and hits hitTick ticks later, with the
		// damage scaled by that move's share from moveShare.
		for (int i = 0; i < moves.size(); i++) {
			Move move = moves.get(i);
			int start = timeline.moveStarts()[i];
			if (tick == start) {
				playClip(player, move.clip());
			}
			if (tick == start + move.hitTick()) {
				hitMove(player, target, strike, move, i, totalDamage * CustomStrikes.moveShare(moves, i));
			}
		}

		if (tick == timeline.finisherStart()) {
			playClip(player, finisher.clip());
		}
		// The finisher deals totalDamage scaled by finisherShare, so the moves and the finisher
		// split the total between them.
		if (tick == timeline.finisherHit()) {
			finish(player, target, strike, finisher, totalDamage);
		}

		return tick >= timeline.endTick();
	}

	static int impactColor(ServerPlayer player, String techniqueId) {
		StrikeAttackData strike = strikeOf(player, techniqueId);
		// Strikes that are not custom, or that cannot be found, fall back to a fixed color value.
		return strike != null && strike.isCustomStrike()
				? strike.getCustomColorPrimary() : CustomStrikes.DEFAULT_PRIMARY_COLOR;
	}

	private static void hitMove(ServerPlayer player, LivingEntity target, StrikeAttackData strike,
			Move move, int index, double damage) {
		target.invulnerableTime = 0;
		// The false flag marks a combo hit, while the finisher passes true.
		StrikeAttackHandler.applyStrikeDamage(player, target, damage, strike.getId(), false);
		StrikeAttackHandler.playVictimHurtPose(player, target, move.playerHurtAnim(), move.sagaHurtAnim());

		Vec3 point = impactPoint(player, target, move.impactHeight());
		// The sound is picked by the move's index, so consecutive hits cycle through the punch
		// sounds.
		playSound(player, point, punchSound(index), 1.0F, 0.9F + player.getRandom().nextFloat() * 0.3F);

		// HEAVY_PUNCH gets the larger burst (2.4 against 1.4), and every move uses the short
		// HIT_BURST_TICKS duration.
		float scale = move == Move.HEAVY_PUNCH ? HEAVY_BURST_SCALE : HIT_BURST_SCALE;
		NetworkHandler.sendToTrackingEntityAndSelf(new ImpactBurstVfxS2C(point,
				player.getLookAngle(), scale, strike.getCustomColorPrimary(), strike.getCustomColorSecondary(), true,
				HIT_BURST_TICKS), player);
	}

	private static void finish(ServerPlayer player, LivingEntity target, StrikeAttackData strike,
			Finisher finisher, double totalDamage) {
		String techniqueId = strike.getId();
		int colorA = strike.getCustomColorPrimary();
		int colorB = strike.getCustomColorSecondary();
		// Finisher impact point at 60% of the target's height.
		Vec3 point = impactPoint(player, target, 0.6);

		// Direction toward the target, plus a horizontal-only variant used by launch and slam.
		Vec3 toTarget = target.position().subtract(player.position());
		// When the two positions nearly coincide (squared length below 1e-6), normalizing is
		// skipped and player.getLookAngle() is used as the direction instead.
		Vec3 toward = toTarget.lengthSqr() < 1.0e-6 ? player.getLookAngle() : toTarget.normalize();
		Vec3 flatToward = new Vec3(toward.x, 0.0, toward.z);
		// The same guard is applied after dropping the vertical part, falling back to a direction
		// built from the player's getYRot() value.
		flatToward = flatToward.lengthSqr() < 1.0e-6
				? Vec3.directionFromRotation(0.0F, player.getYRot())
				: flatToward.normalize();

		// Drop the lock so the target actually receives its knockback.
		StrikeAttackHandler.setStrikeLocked(target, false);
		target.invulnerableTime = 0;
		StrikeAttackHandler.applyStrikeDamage(player, target,
				totalDamage * CustomStrikes.finisherShare(finisher), techniqueId, true);
		StrikeAttackHandler.grantKillXpIfNeeded(player, target, techniqueId);

		switch (finisher) {
			case KNOCK_AWAY -> {
				playSound(player, point, MainSounds.CRITICO2.get(), 2.0F, 0.8F);
				burst(player, point, toward, colorA, colorB);
				// Sound and burst still play when isAlive() is false, but knockback and the impact
				// registration are skipped.
				if (!target.isAlive()) return;
				KnockbackHelper.apply(target, toward.scale(KNOCK_AWAY_FORCE));
				StrikeAttackHandler.playStrikeKnockbackAnimation(target);
				// The impact is GROUND when onGround() is true or the direction points steeply
				// down (y below −0.5), and WALL otherwise.
				MomentumImpactHandler.CollisionImpactType impactType =
						target.onGround() || toward.y < -0.5 ? MomentumImpactHandler.CollisionImpactType.GROUND : MomentumImpactHandler.CollisionImpactType.WALL;
				MomentumImpactHandler.registerStrikeCollisionImpact(player, techniqueId, target, impactType,
						(float) (totalDamage * IMPACT_DAMAGE_RATIO), toward);
			}
			case LAUNCH -> {
				playSound(player, point, MainSounds.CRITICO1.get(), 2.0F, 1.1F);
				burst(player, point, new Vec3(0.0, 1.0, 0.0), colorA, colorB);
				if (!target.isAlive()) return;
				// Mostly vertical: with flatToward (1, 0, 0) the pushed vector is (0.25, 1.45, 0).
				KnockbackHelper.apply(target,
						new Vec3(flatToward.x * LAUNCH_FORWARD, LAUNCH_UP_SPEED,
								flatToward.z * LAUNCH_FORWARD));
				StrikeAttackHandler.playStrikeKnockbackAnimation(target);
			}
			case SLAM -> {
				playSound(player, point, MainSounds.CRITICO1.get(), 2.0F, 0.7F);
				burst(player, point, new Vec3(0.0, -1.0, 0.0), colorA, colorB);
				// Shockwave just above the victim's feet.
				NetworkHandler.sendToTrackingEntityAndSelf(new ShockwaveVfxS2C(
						target.getX(), target.getY() + 0.1, target.getZ(),
						SLAM_SHOCKWAVE_SCALE, colorA, SLAM_SHOCKWAVE_TICKS), player);
				if (!target.isAlive()) return;
				StrikeAttackHandler.playVictimHurtPose(player, target, HURT_DOWN_ANIM, "hurt_down");
				// With flatToward (1, 0, 0) this gives (0.4, −2.2, 0): the target is driven hard
				// downward with a slight forward drift.
				KnockbackHelper.apply(target,
						new Vec3(flatToward.x * SLAM_FORWARD, -SLAM_DOWN_SPEED, flatToward.z * SLAM_FORWARD));
				// Register a downward ground impact for when the victim lands.
				MomentumImpactHandler.registerStrikeCollisionImpact(player, techniqueId, target,
						MomentumImpactHandler.CollisionImpactType.GROUND,
						(float) (totalDamage * IMPACT_DAMAGE_RATIO), new Vec3(0.0, -1.0, 0.0));
			}
			case KI_BLAST -> {
				playSound(player, point, MainSounds.KI_EXPLOSION_IMPACT.get(), 2.5F, 1.0F);
				// A failure to spawn the visual orb is only logged, so the knockback below still
				// applies.
				try {
					KiExplosionVisualEntity orb = new KiExplosionVisualEntity(
							MainEntities.KI_EXPLOSION_VISUAL.get(), player.level());
					orb.setPos(point.x, point.y, point.z);
					orb.setupExplosion(colorA, colorB, KI_BLAST_SIZE);
					player.level().addFreshEntity(orb);
				} catch (Exception e) {
					LogUtil.warn(Env.SERVER, "Custom strike ki blast visual failed: {}", e.toString());
				}
				if (!target.isAlive()) return;
				KnockbackHelper.apply(target, toward.scale(KI_BLAST_FORCE));
				StrikeAttackHandler.playStrikeKnockbackAnimation(target);
			}
		}
	}

	private static void playClip(ServerPlayer player, String clip) {
		// Stop first so a controller left on this exact animation still resets and replays it.
		NetworkHandler.sendToTrackingEntityAndSelf(new TriggerAnimationS2C(player.getUUID(),
				TriggerAnimationS2C.AnimationType.KI_ANIMATION_STOP, 0, -1, ""), player);
		NetworkHandler.sendToTrackingEntityAndSelf(new TriggerAnimationS2C(player.getUUID(),
				TriggerAnimationS2C.AnimationType.KI_ANIMATION, 0, -1, clip), player);
	}

	private static void burst(ServerPlayer player, Vec3 point, Vec3 direction, int colorA, int colorB) {
		NetworkHandler.sendToTrackingEntityAndSelf(new ImpactBurstVfxS2C(point, direction,
				FINISHER_BURST_SCALE, colorA, colorB, true, FINISHER_BURST_TICKS), player);
	}

	private static Vec3 impactPoint(ServerPlayer player, LivingEntity target, double heightRatio) {
		// Starts on the target's axis at heightRatio of its getBbHeight() value, for example 0.6 of
		// 1.8 puts it 1.08 above the base position.
		Vec3 base = new Vec3(target.getX(), target.getY() + target.getBbHeight() * heightRatio,
				target.getZ());
		Vec3 toAttacker = new Vec3(player.getX() - target.getX(), 0.0,
				player.getZ() - target.getZ());
		// The point is shifted toward the attacker by half of the target's getBbWidth(), but only
		// when the horizontal offset is non-zero, so a zero vector is never normalized.
		if (toAttacker.lengthSqr() > 1.0E-4) {
			base = base.add(toAttacker.normalize().scale(target.getBbWidth() * 0.5));
		}
		return base;
	}

	private static void playSound(ServerPlayer player, Vec3 point, SoundEvent sound, float volume, float pitch) {
		player.level().playSound(null, point.x, point.y, point.z,
				sound, SoundSource.PLAYERS, volume, pitch);
	}

	private static SoundEvent punchSound(int index) {
		SoundEvent[] punches = {
				MainSounds.GOLPE1.get(), MainSounds.GOLPE2.get(), MainSounds.GOLPE3.get(),
				MainSounds.GOLPE4.get(), MainSounds.GOLPE5.get(), MainSounds.GOLPE6.get()
		};
		// floorMod keeps any index in range, including negative ones, for example index 7 picks
		// the second sound.
		return punches[Math.floorMod(index, punches.length)];
	}

	private static StrikeAttackData strikeOf(ServerPlayer player, String techniqueId) {
		// Returns null when the stats capability is absent, or when the technique is not unlocked
		// or is not a StrikeAttackData.
		StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
		if (data == null) return null;
		return data.getTechniques().getUnlockedTechniques().get(techniqueId) instanceof StrikeAttackData strike
				? strike : null;
	}
}
