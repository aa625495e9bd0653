/*
 * Runs built custom strikes through StrikeAttackHandler on the server against a second player
 * standing at x 2.0. The tests check timing, sounds, damage, each finisher's push, animation
 * packets, the cooldown and TP gains. Before each test the rules are reset, 400 ticks pass, a
 * fresh target is spawned and the level's sound list is cleared. The run helper starts a strike
 * and ticks until the handler releases the lock, then returns how many ticks that took.
 */
package com.dragonminez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.entities.ki.KiExplosionVisualEntity;
import com.dragonminez.common.network.S2C.ShockwaveVfxS2C;
import com.dragonminez.common.network.S2C.TriggerAnimationS2C;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.techniques.CustomStrikeRules;
import com.dragonminez.common.stats.techniques.CustomStrikes;
import com.dragonminez.common.stats.techniques.StrikeAttackData;
import com.dragonminez.server.events.players.combat.StrikeAttackHandler;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StrikeRunnerTest {
	private static final StatsData STATS = TestHost.stats(TestHost.PLAYER);
	private ServerPlayer target;

	@BeforeEach
	void targetInFront() {
		CustomStrikeRules.reset();
		TestHost.tick(400);
		target = new ServerPlayer(TestHost.SERVER, TestHost.LEVEL, new GameProfile(UUID.randomUUID(), "Vegeta"));
		target.setPos(2.0, 0.0, 0.0);
		TestHost.LEVEL.addFreshEntity(target);
		TestHost.LEVEL.playedSounds.clear();
	}

	private static String unlock(String name, CustomStrikes.Finisher finisher, float damage) {
		// Every strike here uses jab then heavy punch with fixed colours; only the name, finisher
		// and damage change.
		StrikeAttackData strike = CustomStrikes.build("Goku", name, List.of(CustomStrikes.Move.JAB, CustomStrikes.Move.HEAVY_PUNCH), finisher, damage, 0xFF0000, 0x00FF00);
		STATS.getTechniques().unlockTechnique(strike);
		return strike.getId();
	}

	/** Runs the strike to its end and returns the ticks it took. */
	private int run(String id) {
		assertTrue(StrikeAttackHandler.startStrike(TestHost.PLAYER, target, id));
		int ticks = 0;
		// The ticks == 0 term forces at least one tick even when the lock is not reported yet.
		while (StrikeAttackHandler.isStrikeLocked(TestHost.PLAYER) || ticks == 0) {
			TestHost.tick(1);
			ticks++;
		}
		return ticks;
	}

	@Test
	void aStrikePlaysItsMovesAndKnocksTheTargetAlongTheGroundThenWaitsItsCooldown() {
		String id = unlock("Combo", CustomStrikes.Finisher.KNOCK_AWAY, 1.5f);
		int animations = TestHost.sent(TriggerAnimationS2C.class).size();
		// The run length must match durationTicks for the same moves and finisher.
		assertEquals(CustomStrikes.durationTicks(List.of(CustomStrikes.Move.JAB, CustomStrikes.Move.HEAVY_PUNCH), CustomStrikes.Finisher.KNOCK_AWAY), run(id));

		assertEquals(List.of("dragonminez:golpe1", "dragonminez:golpe2", "dragonminez:critico2"), TestHost.LEVEL.playedSounds);
		// 15 damage: the moves take 0.65 of it, the finisher 0.35; each hit lands on a fresh invulnerability window.
		// Pushed 1.8 along the ground, the target lands there and takes a fifth of the damage again.
		assertEquals(20.0f - 15.0f - 3.0f, target.getHealth(), 1.0e-4);
		// The knockback moves the target from x 2.0 to 3.8.
		assertEquals(2.0 + 1.8, target.getX(), 1.0e-9);
		assertTrue(target.onGround());
		// Three clips, two of them with a stop first, plus a hurt pose per move and the knockback pose.
		assertEquals(animations + 6 + 2 + 1, TestHost.sent(TriggerAnimationS2C.class).size());
		// A second start inside the cooldown is refused.
		assertFalse(StrikeAttackHandler.startStrike(TestHost.PLAYER, target, id));
		// Waiting exactly the technique's actual cooldown lets the strike start again.
		TestHost.tick(STATS.getTechniques().getUnlockedTechniques().get(id).getActualCooldown());
		assertTrue(StrikeAttackHandler.startStrike(TestHost.PLAYER, target, id));
		TestHost.tick(100);
	}

	@Test
	void aTargetKnockedAwayInTheAirTakesTheImpactWhenItHitsAWall() {
		// Starting 100 blocks up, the target is still airborne after the run.
		target.setPos(2.0, 100.0, 0.0);
		run(unlock("Air", CustomStrikes.Finisher.KNOCK_AWAY, 1.5f));
		float health = target.getHealth();
		TestHost.tick(1);
		assertFalse(target.onGround());
		assertEquals(health, target.getHealth());
		// Setting horizontalCollision stands in for a wall, and the next tick applies the impact
		// of 3, a fifth of the 15 damage.
		target.horizontalCollision = true;
		TestHost.tick(1);
		assertEquals(health - 3.0f, target.getHealth(), 1.0e-4);
	}

	@Test
	void eachFinisherPushesItsOwnWayAndADeadTargetIsNotPushed() {
		run(unlock("Up", CustomStrikes.Finisher.LAUNCH, 1f));
		// LAUNCH leaves an x velocity of 0.25 and lifts the target above y 1.
		assertEquals(0.25, target.getDeltaMovement().x, 1.0e-9);
		assertTrue(target.getY() > 1.0);
		TestHost.tick(400);
		// Health is restored so the slam's damage can be read from 20.
		target.setHealth(20.0f);
		int shockwaves = TestHost.sent(ShockwaveVfxS2C.class).size();
		run(unlock("Down", CustomStrikes.Finisher.SLAM, 1f));
		// SLAM sends exactly one shockwave packet.
		assertEquals(shockwaves + 1, TestHost.sent(ShockwaveVfxS2C.class).size());
		// Driven into the ground, the target takes the slam's impact at once: 10 damage and a fifth of it again.
		assertEquals(20.0f - 10.0f - 2.0f, target.getHealth(), 1.0e-4);
		TestHost.tick(400);
		// At 1 health the blast kills the target, so its x must stay where it was.
		target.setHealth(1.0f);
		double x = target.getX();
		TestHost.LEVEL.playedSounds.clear();
		int tp = STATS.getResources().getTrainingPoints();
		run(unlock("Blast", CustomStrikes.Finisher.KI_BLAST, 1f));
		assertEquals("dragonminez:ki_explosion_impact", TestHost.LEVEL.playedSounds.get(TestHost.LEVEL.playedSounds.size() - 1));
		assertEquals(x, target.getX());
		// The player gains 10 TP, and the synced client copy shows the same.
		assertEquals(tp + 10, STATS.getResources().getTrainingPoints());
		assertEquals(tp + 10, TestHost.stats(TestHost.CLIENT).getResources().getTrainingPoints());
		// One ki explosion visual exists right after the blast and is gone 20 ticks later.
		assertEquals(1, visuals());
		TestHost.tick(20);
		assertEquals(0, visuals(), "the ki blast's visual is discarded after its lifetime");
	}

	/**
	 * Counts the KiExplosionVisualEntity instances among all entities in the level.
	 */
	private static long visuals() {
		return java.util.stream.StreamSupport.stream(TestHost.LEVEL.getAllEntities().spliterator(), false)
				.filter(KiExplosionVisualEntity.class::isInstance).count();
	}
}
