/*
 * Plays a looping client-side preview of a custom strike combo. show stores the moves, finisher
 * and colors and builds a timeline from them. Each client tick, tick advances a counter, starts
 * each move's animation clip on its start tick and spawns shockwave and burst effects on its hit
 * tick. After the timeline ends the clip is stopped, the counter rests, then wraps to 1. While the
 * level renders, the player's pitch and body and head rotations are flattened to yaw and then
 * restored. All state is static, and hide or logging out ends the preview.
 */
package com.dragonminez.client.render.effects;

import com.dragonminez.Env;
import com.dragonminez.LogUtil;
import com.dragonminez.client.animation.IPlayerAnimatable;
import com.dragonminez.client.animation.KiAnimations;
import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.techniques.CustomStrikes;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dragonminez", value = Dist.CLIENT)
public final class StrikePreview {

	/**
	 * Idle ticks after the timeline ends before the loop restarts.
	 */
	private static final int REST_TICKS = 20;
	/**
	 * Blocks in front of the player where impacts spawn, multiplied by the owner scale.
	 */
	private static final double TARGET_DISTANCE = 1.4;

	private static final float HIT_SHOCKWAVE_SCALE = 1.8f;
	private static final int HIT_SHOCKWAVE_TICKS = 7;
	private static final float FINAL_SHOCKWAVE_SCALE = 4.5f;
	private static final int FINAL_SHOCKWAVE_TICKS = 13;
	private static final float HIT_BURST_SCALE = 1.4f;
	private static final float HEAVY_BURST_SCALE = 2.4f;
	private static final int HIT_BURST_TICKS = 7;
	private static final float FINISHER_BURST_SCALE = 4.2f;
	private static final int FINISHER_BURST_TICKS = 16;
	private static final float SLAM_SHOCKWAVE_SCALE = 5.0f;
	private static final int SLAM_SHOCKWAVE_TICKS = 14;
	private static final float KI_BLAST_BURST_SCALE = 6.0f;
	private static final int KI_BLAST_BURST_TICKS = 20;

	private static boolean active;
	private static List<CustomStrikes.Move> moves = List.of();
	private static CustomStrikes.Finisher finisher = CustomStrikes.Finisher.KNOCK_AWAY;
	private static CustomStrikes.Timeline timeline;
	private static int colorPrimary = CustomStrikes.DEFAULT_PRIMARY_COLOR;
	private static int colorSecondary = CustomStrikes.DEFAULT_SECONDARY_COLOR;
	private static int revision;

	/**
	 * Counter for the current frame; it is reset to 0 so the first advance lands on tick 1.
	 */
	private static int tick;
	/**
	 * Set only when this class started a clip, so stopClip leaves animations it did not start
	 * alone.
	 */
	private static boolean clipPlaying;

	/**
	 * Guards the saved rotations so they are only written back after they were captured.
	 */
	private static boolean poseOverridden;
	private static float savedXRot;
	private static float savedXRotO;
	private static float savedBodyRot;
	private static float savedBodyRotO;
	private static float savedHeadRot;
	private static float savedHeadRotO;

	private StrikePreview() {
	}

	public static boolean isActive() {
		return active;
	}

	public static void show(List<CustomStrikes.Move> newMoves, CustomStrikes.Finisher newFinisher,
							int primary, int secondary, int newRevision) {
		// Playback restarts only when the preview was hidden or the revision changed; a repeat
		// call with the same revision swaps in new moves and colors without moving the counter.
		boolean restart = !active || newRevision != revision;
		moves = List.copyOf(newMoves);
		finisher = newFinisher;
		// Drops the top byte, e.g. 0xFF123456 becomes 0x123456.
		colorPrimary = primary & 0xFFFFFF;
		colorSecondary = secondary & 0xFFFFFF;
		revision = newRevision;
		timeline = CustomStrikes.timeline(moves, finisher);
		active = true;
		if (restart) {
			tick = 0;
			stopClip();
		}
	}

	public static void hide() {
		if (!active) {
			return;
		}
		stopClip();
		active = false;
		tick = 0;
	}

	// Preview frame geometry relative to the player, scaled with the player's size.
	public static double frameDistance(LocalPlayer player) {
		// With an owner scale of 2 this gives 8.4.
		return 4.2 * AbstractKiProjectile.ownerScaleOf(player);
	}

	public static double frameHeight(LocalPlayer player) {
		// Unlike frameDistance and frameLead, this is not multiplied by ownerScaleOf.
		return player.getBbHeight() * 0.6;
	}

	public static double frameLead(LocalPlayer player) {
		return 0.7 * AbstractKiProjectile.ownerScaleOf(player);
	}

	public static void tick() {
		if (!active || timeline == null) {
			return;
		}
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer player = mc.player;
		// Losing the player or level ends the preview instead of spawning effects.
		if (player == null || mc.level == null) {
			hide();
			return;
		}
		try {
			advance(player);
		} catch (RuntimeException e) {
			LogUtil.error(Env.CLIENT, "Strike preview stopped: {}", e.toString());
			stopClip();
			active = false;
		}
	}

	private static void advance(LocalPlayer player) {
		tick++;
		int end = timeline.endTick();
		// With endTick 40, ticks 1 to 40 play, tick 41 stops the clip, ticks 42 to 60 rest, and
		// tick 61 wraps to 1.
		if (tick > end + REST_TICKS) {
			tick = 1;
		}
		if (tick > end) {
			if (tick == end + 1) {
				stopClip();
			}
			return;
		}

		int[] starts = timeline.moveStarts();
		// Bounded by both lengths so a timeline and move list of different sizes cannot overrun
		// either.
		for (int i = 0; i < starts.length && i < moves.size(); i++) {
			CustomStrikes.Move move = moves.get(i);
			if (tick == starts[i]) {
				playClip(player, move.clip());
			}
			// A move's hit tick is an offset from its own start tick.
			if (tick == starts[i] + move.hitTick()) {
				moveImpact(player, move);
			}
		}
		if (tick == timeline.finisherStart()) {
			playClip(player, finisher.clip());
		}
		if (tick == timeline.finisherHit()) {
			finisherImpact(player);
		}
	}

	private static void moveImpact(LocalPlayer player, CustomStrikes.Move move) {
		float scale = AbstractKiProjectile.ownerScaleOf(player);
		Vec3 point = targetPoint(player, move.impactHeight());
		Vec3 dir = forward(player);
		// Only HEAVY_PUNCH gets the larger burst.
		float burst = move == CustomStrikes.Move.HEAVY_PUNCH ? HEAVY_BURST_SCALE : HIT_BURST_SCALE;
		ShockwaveEffect.spawn(point.x, point.y, point.z,
				HIT_SHOCKWAVE_SCALE * scale, colorPrimary, HIT_SHOCKWAVE_TICKS);
		// The burst direction has no vertical part, so it points straight ahead along the yaw.
		ImpactBurstEffect.spawn(point.x, point.y, point.z,
				(float) dir.x, 0f, (float) dir.z, burst * scale,
				colorPrimary, colorSecondary, true, HIT_BURST_TICKS);
	}

	private static void finisherImpact(LocalPlayer player) {
		float scale = AbstractKiProjectile.ownerScaleOf(player);
		// The finisher always hits at 0.6 of the player's height, whatever the moves used.
		Vec3 point = targetPoint(player, 0.6);
		Vec3 dir = forward(player);
		ShockwaveEffect.spawn(point.x, point.y, point.z,
				FINAL_SHOCKWAVE_SCALE * scale, colorPrimary, FINAL_SHOCKWAVE_TICKS);
		// Every finisher shares the large shockwave; the case only picks the burst direction and
		// extra effects.
		switch (finisher) {
			case KNOCK_AWAY -> ImpactBurstEffect.spawn(point.x, point.y, point.z,
					(float) dir.x, 0f, (float) dir.z,
					FINISHER_BURST_SCALE * scale, colorPrimary, colorSecondary, true, FINISHER_BURST_TICKS);
			case LAUNCH -> ImpactBurstEffect.spawn(point.x, point.y, point.z,
					0f, 1f, 0f, FINISHER_BURST_SCALE * scale, colorPrimary, colorSecondary, true, FINISHER_BURST_TICKS);
			case SLAM -> {
				ImpactBurstEffect.spawn(point.x, point.y, point.z,
						0f, -1f, 0f, FINISHER_BURST_SCALE * scale, colorPrimary, colorSecondary, true,
						FINISHER_BURST_TICKS);
				Vec3 ground = targetPoint(player, 0.0);
				// The slam ring uses the ground point's horizontal position, placed 0.1 above
				// getY().
				ShockwaveEffect.spawn(ground.x, player.getY() + 0.1, ground.z,
						SLAM_SHOCKWAVE_SCALE * scale, colorPrimary, SLAM_SHOCKWAVE_TICKS);
			}
			case KI_BLAST -> {
				ImpactBurstEffect.spawn(point.x, point.y, point.z,
						(float) dir.x, 0f, (float) dir.z,
						FINISHER_BURST_SCALE * scale, colorPrimary, colorSecondary, true, FINISHER_BURST_TICKS);
				// A direction of zero and swapped colors set this second, larger burst apart from
				// the forward one.
				ImpactBurstEffect.spawn(point.x, point.y, point.z,
						0f, 0f, 0f, KI_BLAST_BURST_SCALE * scale, colorSecondary, colorPrimary,
						true, KI_BLAST_BURST_TICKS);
			}
		}
	}

	private static Vec3 forward(LocalPlayer player) {
		// Pitch is passed as 0, so the vector stays level no matter where the player looks.
		return Vec3.directionFromRotation(0f, player.getYRot());
	}

	private static Vec3 targetPoint(LocalPlayer player, double heightRatio) {
		float scale = AbstractKiProjectile.ownerScaleOf(player);
		// Position plus forward times 1.4 times scale, raised by height times ratio; at scale 1
		// and ratio 0.6 that is 1.4 blocks ahead and 0.6 of the height up.
		return player.position()
				.add(forward(player).scale(TARGET_DISTANCE * scale))
				.add(0, player.getBbHeight() * heightRatio, 0);
	}

	private static void playClip(LocalPlayer player, String clip) {
		if (!(player instanceof IPlayerAnimatable animatable)) {
			return;
		}
		// Stopping first lets each new clip replace the one still running.
		animatable.dragonminez$stopKiAnimation();
		animatable.dragonminez$playKiAnimation(KiAnimations.resolve(clip), false);
		clipPlaying = true;
	}

	private static void stopClip() {
		if (!clipPlaying) {
			return;
		}
		// The flag is cleared before the checks, so a skipped stop still counts as stopped.
		clipPlaying = false;
		LocalPlayer player = Minecraft.getInstance().player;
		if (!(player instanceof IPlayerAnimatable animatable)) {
			return;
		}
		StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElse(null);
		// While a technique is charging, its animation is left running.
		if (stats != null && stats.getTechniques().isTechniqueCharging()) {
			return;
		}
		animatable.dragonminez$stopKiAnimation();
	}

	@SubscribeEvent
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		if (!active) {
			return;
		}
		LocalPlayer player = Minecraft.getInstance().player;
		if (player == null) {
			return;
		}
		// The pose is flattened from AFTER_SKY and put back at AFTER_ENTITIES, so only entity
		// drawing sees it.
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
			overridePose(player);
		} else if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
			restorePose(player);
		}
	}

	@SubscribeEvent
	public static void onRenderTick(TickEvent.RenderTickEvent event) {
		// Restores at the end of the render tick in case AFTER_ENTITIES did not run; without a
		// player it only clears the flag.
		if (event.phase != TickEvent.Phase.END || !poseOverridden) {
			return;
		}
		LocalPlayer player = Minecraft.getInstance().player;
		if (player != null) {
			restorePose(player);
		} else {
			poseOverridden = false;
		}
	}

	@SubscribeEvent
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		hide();
	}

	// Reduces the player's pose to yaw only while the level renders;
	// the saved rotations are put back once the entities are drawn.
	private static void overridePose(LocalPlayer player) {
		// Without this guard a second call would save the already flattened values and lose the
		// real pose.
		if (poseOverridden) {
			return;
		}
		savedXRot = player.getXRot();
		savedXRotO = player.xRotO;
		savedBodyRot = player.yBodyRot;
		savedBodyRotO = player.yBodyRotO;
		savedHeadRot = player.yHeadRot;
		savedHeadRotO = player.yHeadRotO;
		float yaw = player.getYRot();
		// The previous-frame values are also overwritten so interpolation does not blend toward
		// the real rotation.
		player.setXRot(0f);
		player.xRotO = 0f;
		player.yBodyRot = yaw;
		player.yBodyRotO = yaw;
		player.yHeadRot = yaw;
		player.yHeadRotO = yaw;
		poseOverridden = true;
	}

	private static void restorePose(LocalPlayer player) {
		if (!poseOverridden) {
			return;
		}
		player.setXRot(savedXRot);
		player.xRotO = savedXRotO;
		player.yBodyRot = savedBodyRot;
		player.yBodyRotO = savedBodyRotO;
		player.yHeadRot = savedHeadRot;
		player.yHeadRotO = savedHeadRotO;
		poseOverridden = false;
	}
}
