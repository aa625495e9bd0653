/*
 * Exercises the strike creator's client preview, the preview camera, the strike cost, cooldown and
 * curve maths, packet round trips, animation packets on the client player, and menu toggle sounds,
 * all against the shared TestHost. Each test drives the game through TestHost.tick, event-bus
 * posts and screen input calls, then reads the static effect lists, the camera, or the stats it
 * expects to change. CustomStrikeRules is static and shared with the other test classes, so tests
 * that change it call reset afterwards. Effect lists are cleared before they are counted for the
 * same reason.
 */
package com.dragonminez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.animation.IPlayerAnimatable;
import com.dragonminez.client.gui.character.StrikeStyleScreen;
import com.dragonminez.client.gui.utilitymenu.AbstractMenuSlot;
import com.dragonminez.client.render.camera.TechniquePreviewCamera;
import com.dragonminez.client.render.effects.ImpactBurstEffect;
import com.dragonminez.client.render.effects.ShockwaveEffect;
import com.dragonminez.client.render.effects.StrikePreview;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.CustomStrikeRulesS2C;
import com.dragonminez.common.network.S2C.ImpactBurstVfxS2C;
import com.dragonminez.common.network.S2C.TriggerAnimationS2C;
import com.dragonminez.common.stats.techniques.CustomStrikeRules;
import com.dragonminez.common.stats.techniques.CustomStrikes;
import com.dragonminez.common.stats.techniques.StrikeAttackData;
import com.dragonminez.common.stats.techniques.TechniqueCurve;

import java.util.List;
import java.util.UUID;

import io.netty.buffer.Unpooled;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.Test;

class PreviewAndMathTest {
	@Test
	void thePreviewLoopsTheDraftsHitsWhileTheCreatorIsOpen() {
		// Opening the style screen starts both the preview camera and the strike preview, and the
		// assertion needs both flags set.
		Minecraft.getInstance().setScreen(new StrikeStyleScreen(null));
		assertTrue(TechniquePreviewCamera.isActive() && StrikePreview.isActive());
		// The effect lists are static and may hold entries from earlier tests, so they are emptied
		// before any counting.
		ShockwaveEffect.ACTIVE.clear();
		ImpactBurstEffect.ACTIVE.clear();
		// With pitch set to 30, the AFTER_SKY stage must zero the client's x rotation and
		// AFTER_ENTITIES must put 30 back, so the change lasts only between those two stages.
		TestHost.CLIENT.setXRot(30f);
		MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY));
		assertEquals(0f, TestHost.CLIENT.getXRot());
		MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES));
		assertEquals(30f, TestHost.CLIENT.getXRot());

		// JAB, PUNCH, UPPERCUT then KNOCK_AWAY: hits at ticks 4, 11, 20 and the finisher at 29.
		StrikePreview.tick();
		// The direct StrikePreview.tick plus three host ticks make four, which is the jab's hit
		// tick, so exactly one shockwave exists.
		TestHost.tick(3);
		assertEquals(1, ShockwaveEffect.ACTIVE.size());
		// x squared plus z squared must equal 1.96, so the shockwave lies 1.4 from the x-z origin
		// in some horizontal direction; comparing squares avoids a square root.
		assertEquals(1.4 * 1.4, ShockwaveEffect.ACTIVE.get(0).x() * ShockwaveEffect.ACTIVE.get(0).x() + ShockwaveEffect.ACTIVE.get(0).z() * ShockwaveEffect.ACTIVE.get(0).z(), 1.0e-6);
		// Twenty-five more ticks bring the count from 4 to 29, the finisher's tick, whose burst is
		// the newest in the list and has scale 4.2.
		TestHost.tick(25);
		assertEquals(4.2f, ImpactBurstEffect.ACTIVE.get(ImpactBurstEffect.ACTIVE.size() - 1).scale());
		// A count of exactly one holds only if the earlier shockwaves have ended and the restarted
		// loop has produced its first hit.
		TestHost.tick(60);
		assertEquals(1, ShockwaveEffect.ACTIVE.size(), "the loop restarted after 20 idle ticks");

		// Closing the screen must switch the camera and the preview off again.
		Minecraft.getInstance().setScreen(null);
		assertFalse(TechniquePreviewCamera.isActive() || StrikePreview.isActive());
	}

	@Test
	void thePreviewCameraOrbitsOnADragAndZoomsOnAScrollOutsideThePanel() {
		Minecraft mc = Minecraft.getInstance();
		mc.setScreen(new StrikeStyleScreen(null));
		Camera camera = mc.gameRenderer.getMainCamera();
		// A render pass sets up the camera; the preview camera faces the player, so its yaw is the
		// player's yaw plus 180.
		mc.gameRenderer.renderLevel(0, 0, new PoseStack());
		assertEquals(TestHost.CLIENT.getYRot() + 180f, camera.getYRot());
		// The starting distance is kept so the zoom can be compared against it.
		double distance = camera.getPosition().distanceTo(TestHost.CLIENT.position());
		// The first frame slides the panel in, over x = 40.
		mc.screen.render(new GuiGraphics(), 0, 0, 0);
		// This drag starts at x 40, on the panel that slid in, so it must leave the camera alone.
		mc.screen.mouseClicked(40, 150, 0);
		mc.screen.mouseDragged(50, 150, 0, 10, 0);
		mc.screen.mouseReleased(50, 150, 0);
		// This drag starts at x 400, outside the panel, with deltas 20 and 10; at 0.45 per unit
		// that gives 9 degrees of yaw and 4.5 of pitch.
		mc.screen.mouseClicked(400, 150, 0);
		mc.screen.mouseDragged(420, 160, 0, 20, 10);
		mc.screen.mouseReleased(420, 160, 0);
		// A scroll of 5 outside the panel zooms in.
		mc.screen.mouseScrolled(400, 150, 0, 5);
		mc.gameRenderer.renderLevel(0, 0, new PoseStack());
		// Only the drag outside the panel turns the camera, by 0.45 a unit; the scroll halves the distance.
		assertEquals(TestHost.CLIENT.getYRot() + 180f + 9f, camera.getYRot(), 1.0e-4);
		assertEquals(4.5f, camera.getXRot(), 1.0e-4);
		// Halving the distance puts it below the three-quarter bound that the check uses.
		assertTrue(camera.getPosition().distanceTo(TestHost.CLIENT.position()) < distance * 0.75);
		mc.setScreen(null);
		// Once the screen is closed, one more render returns the camera to the player's eye
		// position, which is compared by its string form.
		mc.gameRenderer.renderLevel(0, 0, new PoseStack());
		assertEquals(TestHost.CLIENT.getEyePosition().toString(), camera.getPosition().toString());
	}

	@Test
	void costsCooldownsAndCurvesFollowTheirRules() {
		List<CustomStrikes.Move> two = List.of(CustomStrikes.Move.JAB, CustomStrikes.Move.PUNCH);
		// Default rules must be in force for the first three expected numbers.
		CustomStrikeRules.reset();
		// Two moves plus KNOCK_AWAY last 30 ticks, and that same 30 feeds the cooldown check
		// below.
		assertEquals(30, CustomStrikes.durationTicks(two, CustomStrikes.Finisher.KNOCK_AWAY));
		// Under the default rules, damage 1.5 over 30 ticks gives a 222-tick cooldown.
		assertEquals(222, CustomStrikes.cooldownTicks(1.5f, 30));
		assertEquals(4300, CustomStrikes.tpCost(1.5f, two, CustomStrikes.Finisher.KNOCK_AWAY));
		// Argument order, as the later checks show: enabled, TP cost multiplier 1.5, max damage
		// 1.93, minimum cooldown 300, 3 per player, and empty move and finisher lists.
		CustomStrikeRules.apply(true, 1.5, 1.93f, 300, 3, List.of(), List.of());
		// Asking for 5 gives 1.90, the highest 0.05 step that is not above the 1.93 maximum.
		assertEquals(1.90f, CustomStrikes.clampDamage(5f), 1.0e-6);
		// A damage-1.0 cooldown is raised to the 300-tick minimum.
		assertEquals(300, CustomStrikes.cooldownTicks(1.0f, 30));
		StrikeAttackData strike = CustomStrikes.build("Goku", "  Big   Bang!  ", two, CustomStrikes.Finisher.KI_BLAST, 1.37f, 0xAA123456, 0);
		// The id lowercases the name, trims the outer spaces, turns each run of spaces into one
		// underscore and turns the "!" into an underscore: "  Big   Bang!  " becomes big_bang_.
		assertEquals("cstrike_goku_big_bang_", strike.getId());
		// 1.37 steps down to 1.35.
		assertEquals(1.35f, strike.getDamageMultiplier(), 1.0e-6);
		// The expected cost is 2000 + 4000 × 0.35 + 300 + 600 = 4300, times the rules' 1.5
		// multiplier, which gives 6450.
		assertEquals(Math.round((2000 + 4000 * 0.35 + 300 + 600) * 1.5), strike.getTpCost(), 1);
		// Only the low 24 bits of 0xAA123456 remain as the primary colour.
		assertEquals(0x123456, strike.getCustomColorPrimary());
		CustomStrikeRules.reset();

		assertEquals(1.0, TechniqueCurve.bonus(20, 0.05), 1.0e-9);
		assertEquals(4.0 / 3.0, TechniqueCurve.bonus(40, 0.05), 1.0e-9);
		assertEquals(1.1, TechniqueCurve.kiCostFactor(30), 1.0e-9);
		assertEquals(4.0 / 3.0, TechniqueCurve.convert(2.0f, 40, 0.05f), 1.0e-6);
		strike.setDamageLevel(40);
		// At level 40 the base 1.35 gains 0.075 × 20 × 4/3 = 2.0, which gives 3.35.
		assertEquals(1.35f + 0.075f * 20 * 4 / 3, strike.getActualDamageMultiplier(), 1.0e-5);
		// 1000 × 0.10 × 1.35 × 1.2 = 162, checked against the host player's server stats.
		assertEquals(1000 * 0.10 * 1.35 * 1.2, strike.getCalculatedCost(TestHost.stats(TestHost.PLAYER)), 1.0e-4);
	}

	@Test
	void packetsReadBackWhatTheyWrote() {
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		// The move list repeats "jab," a hundred times and ends in a trailing comma; after
		// decoding, the allowed set holds a single "jab".
		new CustomStrikeRulesS2C(true, 1.5, 1.8f, 200, 4, "jab,".repeat(100), "slam").encode(buf);
		int revision = CustomStrikeRules.revision();
		// A client of a remote server copies the rules.
		ServerLifecycleHooks.handleServerStopped(TestHost.SERVER);
		new CustomStrikeRulesS2C(buf).handle(new net.minecraftforge.event.network.CustomPayloadEvent.Context(null));
		ServerLifecycleHooks.handleServerAboutToStart(TestHost.SERVER);
		assertEquals(List.of("jab"), List.copyOf(CustomStrikeRules.allowedMoves()));
		assertEquals(200, CustomStrikeRules.minCooldownTicks());
		// The stop, copy and restart sequence moves the revision up by two.
		assertEquals(revision + 2, CustomStrikeRules.revision());
		CustomStrikeRules.reset();

		ImpactBurstEffect.ACTIVE.clear();
		// TestHost delivers at once, so the burst is already in the client's list when the next
		// line reads it.
		NetworkHandler.sendToPlayer(new ImpactBurstVfxS2C(new Vec3(1, 2, 3), new Vec3(0, 1, 0), 2f, 5, 6, true, 9), TestHost.PLAYER);
		ImpactBurstEffect.Burst burst = ImpactBurstEffect.ACTIVE.get(0);
		// Boxed list equality also checks types: doubles for the position, floats for dirY (the y
		// of the 0,1,0 direction) and scale, and ints for the colours and ticks.
		assertEquals(List.of(1.0, 2.0, 3.0, 1f, 2f, 5, 6, 9), List.of(burst.x(), burst.y(), burst.z(), burst.dirY(), burst.scale(), burst.colorA(), burst.colorB(), burst.ticks()));

		buf = new FriendlyByteBuf(Unpooled.buffer());
		UUID id = UUID.randomUUID();
		// Only the type and the animation name are checked after the round trip through the
		// buffer.
		new TriggerAnimationS2C(id, TriggerAnimationS2C.AnimationType.HURT, 1, 10, "base.hurt_left").encode(buf);
		TriggerAnimationS2C read = new TriggerAnimationS2C(buf);
		assertEquals(List.of(TriggerAnimationS2C.AnimationType.HURT, "base.hurt_left"), List.of(read.type(), read.animation()));
	}

	@Test
	void theClientPlayerPlaysTheClipsAndPosesItIsSent() {
		IPlayerAnimatable client = (IPlayerAnimatable) TestHost.CLIENT;
		UUID id = TestHost.CLIENT.getUUID();
		// Clip names are sent short and stored with the animation.dragonminez. prefix added.
		NetworkHandler.sendToPlayer(new TriggerAnimationS2C(id, TriggerAnimationS2C.AnimationType.KI_ANIMATION, 0, -1, "combat.jab"), TestHost.PLAYER);
		assertEquals("animation.dragonminez.combat.jab", client.dragonminez$getKiAnimation());
		// A HURT pose with 10 ticks is still playing after nine ticks and cleared on the tenth.
		NetworkHandler.sendToPlayer(new TriggerAnimationS2C(id, TriggerAnimationS2C.AnimationType.HURT, 0, 10, "base.hurt_left"), TestHost.PLAYER);
		TestHost.tick(9);
		assertEquals("animation.dragonminez.base.hurt_left", client.dragonminez$getKiAnimation());
		TestHost.tick(1);
		assertEquals(null, client.dragonminez$getKiAnimation(), "the hurt pose ends after its ticks");
		// KNOCKBACK with an empty name plays the base knockback clip, and with -1 ticks it is
		// still playing and looping after 50 ticks.
		NetworkHandler.sendToPlayer(new TriggerAnimationS2C(id, TriggerAnimationS2C.AnimationType.KNOCKBACK, 0, -1, ""), TestHost.PLAYER);
		TestHost.tick(50);
		assertEquals("animation.dragonminez.base.knockback", client.dragonminez$getKiAnimation());
		assertTrue(client.dragonminez$isKiAnimationLooping());
		// The stop takes effect at once, with no tick needed.
		NetworkHandler.sendToPlayer(new TriggerAnimationS2C(id, TriggerAnimationS2C.AnimationType.KI_ANIMATION_STOP, 0, -1, ""), TestHost.PLAYER);
		assertEquals(null, client.dragonminez$getKiAnimation());
	}

	@Test
	void aMenuSlotTogglePlaysTheSwitchSounds() {
		ClientLevel level = Minecraft.getInstance().level;
		level.playedSounds.clear();
		// The anonymous subclass's instance initializer plays the on sound and then the off sound
		// during construction, and the list must keep that order.
		AbstractMenuSlot slot = new AbstractMenuSlot() {
			{
				playToggleSound(true);
				playToggleSound(false);
			}
		};
		assertEquals(List.of("dragonminez:switch_on", "dragonminez:switch_off"), level.playedSounds);
	}
}
