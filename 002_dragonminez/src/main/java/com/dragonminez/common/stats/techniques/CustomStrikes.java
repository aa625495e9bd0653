/*
 * Defines the steps of a player-built strike combo and the math that prices it. Move and Finisher
 * hold each step's clip, length, hit tick and scaling factors. parseMoves, parseFinisher and
 * joinMoves convert steps to and from comma-separated ids, and timeline lays them out in ticks.
 * build combines these with clampDamage, cooldownTicks and finalTpCost into a StrikeAttackData.
 * The math reads server limits from CustomStrikeRules, so results depend on the rules currently
 * applied.
 */
package com.dragonminez.common.stats.techniques;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class CustomStrikes {

	public static final String ID_PREFIX = "cstrike_";
	public static final String CONFIG_KEY = "custom";

	public static final int MIN_MOVES = 2;
	public static final int MAX_MOVES = 6;

	public static final float MIN_DAMAGE = 1.0f;
	public static final float MAX_DAMAGE = 2.0f;
	/**
	 * Damage multipliers are snapped to multiples of this step, so 1.37 becomes 1.35.
	 */
	public static final float DAMAGE_STEP = 0.05f;

	public static final int MAX_NAME_LENGTH = 24;

	public static final int DEFAULT_MIN_COOLDOWN_TICKS = 140;
	public static final int DEFAULT_MAX_PER_PLAYER = 3;

	/**
	 * The finisher's base fraction of total damage; the moves split the remaining 0.65 by weight.
	 */
	public static final double FINISHER_SHARE = 0.35;

	public static final int DEFAULT_PRIMARY_COLOR = 0xFFF3D6;
	public static final int DEFAULT_SECONDARY_COLOR = 0xFFB230;

	/**
	 * The TP cost is BASE_TP, plus TP_PER_FULL_DAMAGE per 1.0 of damage above MIN_DAMAGE, plus
	 * TP_PER_MOVE per move, plus the finisher's own cost.
	 */
	private static final int BASE_TP = 2000;
	private static final int TP_PER_FULL_DAMAGE = 4000;
	private static final int TP_PER_MOVE = 150;

	/**
	 * The cooldown is the base, plus COOLDOWN_PER_FULL_DAMAGE per 1.0 of damage above the minimum,
	 * plus COOLDOWN_PER_EXTRA_TICK per tick beyond the shortest possible strike.
	 */
	private static final int BASE_COOLDOWN_TICKS = 140;
	private static final int COOLDOWN_PER_FULL_DAMAGE = 160;
	private static final double COOLDOWN_PER_EXTRA_TICK = 1.5;

	private CustomStrikes() {}

	public enum Move {
		JAB("jab", "combat.one_handed_punch_left", 7, 3, 0.80f, 0.82, "base.hurt_right", "hurt_right"),
		PUNCH("punch", "combat.one_handed_punch_right", 8, 3, 1.00f, 0.82, "base.hurt_left", "hurt_left"),
		UPPERCUT("uppercut", "combat.one_handed_uppercut_right", 9, 4, 1.20f, 0.75, "base.hurt_top", "hurt_top"),
		LOW_KICK("low_kick", "combat.lowkick_right", 8, 4, 0.90f, 0.30, "base.hurt_down", "hurt_down"),
		GUT_KICK("gut_kick", "combat.gutkick_right", 8, 4, 1.10f, 0.55, "base.hurt_top2", "hurt_top2"),
		HEAVY_PUNCH("heavy_punch", "combat.black_flash", 10, 4, 1.40f, 0.80, "base.hurt_right", "hurt_right");

		private final String id;
		private final String clip;
		private final int length;
		private final int hitTick;
		private final float weight;
		private final double impactHeight;
		private final String playerHurtAnim;
		private final String sagaHurtAnim;

		Move(String id, String clip, int length, int hitTick, float weight, double impactHeight,
			 String playerHurtAnim, String sagaHurtAnim) {
			this.id = id;
			this.clip = clip;
			this.length = length;
			this.hitTick = hitTick;
			this.weight = weight;
			this.impactHeight = impactHeight;
			this.playerHurtAnim = playerHurtAnim;
			this.sagaHurtAnim = sagaHurtAnim;
		}

		public String id() { return id; }
		public String clip() { return clip; }
		public int length() { return length; }
		public int hitTick() { return hitTick; }
		public float weight() { return weight; }
		public double impactHeight() { return impactHeight; }
		public String playerHurtAnim() { return playerHurtAnim; }
		public String sagaHurtAnim() { return sagaHurtAnim; }
		public String translationKey() { return "gui.dragonminez.strike_creator.move." + id; }

		/**
		 * Trims and lowercases the id before comparing, so " JAB " finds JAB. An unknown or null
		 * id returns null instead of throwing.
		 */
		public static Move byId(String id) {
			if (id == null) return null;
			String key = id.trim().toLowerCase(Locale.ROOT);
			for (Move move : values()) {
				if (move.id.equals(key)) return move;
			}
			return null;
		}
	}

	public enum Finisher {
		KNOCK_AWAY("knock_away", "combat.black_flash", 14, 4, 1.0f, 1.0f, 0),
		LAUNCH("launch", "combat.one_handed_uppercut_right", 14, 4, 1.1f, 1.0f, 300),
		SLAM("slam", "combat.two_handed_slam", 14, 5, 1.0f, 1.0f, 300),
		KI_BLAST("ki_blast", "ki.kikohu_fire", 16, 6, 1.3f, 1.5f, 600);

		private final String id;
		private final String clip;
		private final int length;
		private final int hitTick;
		private final float damageFactor;
		private final float kiFactor;
		private final int tpCost;

		Finisher(String id, String clip, int length, int hitTick, float damageFactor, float kiFactor, int tpCost) {
			this.id = id;
			this.clip = clip;
			this.length = length;
			this.hitTick = hitTick;
			this.damageFactor = damageFactor;
			this.kiFactor = kiFactor;
			this.tpCost = tpCost;
		}

		public String id() { return id; }
		public String clip() { return clip; }
		public int length() { return length; }
		public int hitTick() { return hitTick; }
		public float damageFactor() { return damageFactor; }
		public float kiFactor() { return kiFactor; }
		public int tpCost() { return tpCost; }
		public String translationKey() { return "gui.dragonminez.strike_creator.finisher." + id; }

		public static Finisher byId(String id) {
			if (id == null) return null;
			String key = id.trim().toLowerCase(Locale.ROOT);
			for (Finisher finisher : values()) {
				if (finisher.id.equals(key)) return finisher;
			}
			return null;
		}
	}

	/**
	 * Tick positions of one strike: the start of each move, the ticks where the finisher begins
	 * and lands, and the tick where the strike ends.
	 */
	public record Timeline(int[] moveStarts, int finisherStart, int finisherHit, int endTick) {}

	public static boolean isCustomId(String techniqueId) {
		return techniqueId != null && techniqueId.startsWith(ID_PREFIX);
	}

	public static String makeId(String author, String name) {
		return ID_PREFIX + TechniqueData.generateId(author, name);
	}

	/**
	 * Unknown ids are skipped silently and parsing stops once MAX_MOVES are collected, so eight
	 * valid ids keep only the first six. Nothing here enforces MIN_MOVES.
	 */
	public static List<Move> parseMoves(String csv) {
		if (csv == null || csv.isEmpty()) return Collections.emptyList();
		List<Move> moves = new ArrayList<>();
		for (String part : csv.split(",")) {
			Move move = Move.byId(part);
			if (move != null) moves.add(move);
			if (moves.size() >= MAX_MOVES) break;
		}
		return moves;
	}

	public static String joinMoves(List<Move> moves) {
		StringBuilder out = new StringBuilder();
		for (Move move : moves) {
			if (out.length() > 0) out.append(',');
			out.append(move.id());
		}
		return out.toString();
	}

	/**
	 * An unknown or null id falls back to KNOCK_AWAY, so callers always get a finisher.
	 */
	public static Finisher parseFinisher(String id) {
		Finisher finisher = Finisher.byId(id);
		return finisher != null ? finisher : Finisher.KNOCK_AWAY;
	}

	/**
	 * Moves play back to back from tick 1. For JAB then PUNCH with KNOCK_AWAY, the moves start at
	 * 1 and 8, and the finisher begins at 16. It lands at 16+4=20, and the strike ends at
	 * 16+14=30.
	 */
	public static Timeline timeline(List<Move> moves, Finisher finisher) {
		int[] starts = new int[moves.size()];
		int tick = 1;
		for (int i = 0; i < moves.size(); i++) {
			starts[i] = tick;
			tick += moves.get(i).length();
		}
		int finisherHit = tick + finisher.hitTick();
		return new Timeline(starts, tick, finisherHit, tick + finisher.length());
	}

	public static int durationTicks(List<Move> moves, Finisher finisher) {
		return timeline(moves, finisher).endTick();
	}

	/**
	 * Length of the quickest valid strike: 1, plus MIN_MOVES copies of the shortest move, plus the
	 * shortest finisher. With the current tables this is 1 + 7*2 + 14 = 29, the baseline for
	 * extra-tick cooldown.
	 */
	public static int shortestDurationTicks() {
		int shortestMove = Integer.MAX_VALUE;
		for (Move move : Move.values()) shortestMove = Math.min(shortestMove, move.length());
		int shortestFinisher = Integer.MAX_VALUE;
		for (Finisher finisher : Finisher.values()) shortestFinisher = Math.min(shortestFinisher, finisher.length());
		return 1 + shortestMove * MIN_MOVES + shortestFinisher;
	}

	/**
	 * NaN becomes MIN_DAMAGE, the value is clamped to the server cap, and then it is rounded to
	 * the nearest DAMAGE_STEP. If rounding overshoots the cap, the result drops to the largest
	 * step below it. With a cap of 1.93, 1.93/0.05=38.6 rounds to 39, giving 1.95, which is above
	 * the cap, so the result becomes 38*0.05=1.90. The epsilons absorb float error at exact
	 * multiples.
	 */
	public static float clampDamage(float damage) {
		if (Float.isNaN(damage)) damage = MIN_DAMAGE;
		float max = Math.max(MIN_DAMAGE, Math.min(MAX_DAMAGE, CustomStrikeRules.maxDamage()));
		float clamped = Math.max(MIN_DAMAGE, Math.min(max, damage));
		float stepped = Math.round(clamped / DAMAGE_STEP) * DAMAGE_STEP;
		if (stepped > max + 0.0001f) {
			stepped = DAMAGE_STEP * (float) Math.floor(max / DAMAGE_STEP + 0.0001);
		}
		return Math.max(MIN_DAMAGE, stepped);
	}

	/**
	 * For damage 1.5 and duration 30: 140 + 160*0.5 + 1.5*(30-29) = 221.5, which rounds to 222.
	 * The result is never below 140 or below the server's minCooldownTicks.
	 */
	public static int cooldownTicks(float damage, int durationTicks) {
		double extraDamage = Math.max(0.0, clampDamage(damage) - MIN_DAMAGE);
		double extraTicks = Math.max(0, durationTicks - shortestDurationTicks());
		long cooldown = Math.round(BASE_COOLDOWN_TICKS + COOLDOWN_PER_FULL_DAMAGE * extraDamage + COOLDOWN_PER_EXTRA_TICK * extraTicks);
		return (int) Math.max(Math.max(BASE_COOLDOWN_TICKS, CustomStrikeRules.minCooldownTicks()), cooldown);
	}

	/**
	 * Uses the same damage clamp as cooldownTicks. For damage 1.5, two moves and KNOCK_AWAY the
	 * cost is 2000 + 4000*0.5 + 150*2 + 0 = 4300. The server multiplier is left for finalTpCost to
	 * apply.
	 */
	public static int tpCost(float damage, List<Move> moves, Finisher finisher) {
		double extraDamage = Math.max(0.0, clampDamage(damage) - MIN_DAMAGE);
		long cost = Math.round(BASE_TP + TP_PER_FULL_DAMAGE * extraDamage + TP_PER_MOVE * moves.size() + finisher.tpCost());
		return (int) Math.max(0, cost);
	}

	/**
	 * Scales tpCost by the server multiplier and rounds. The long is clamped into int range, so a
	 * huge multiplier caps at Integer.MAX_VALUE, and a multiplier of 0 gives 0.
	 */
	public static int finalTpCost(float damage, List<Move> moves, Finisher finisher) {
		long cost = Math.round(tpCost(damage, moves, finisher) * CustomStrikeRules.tpMultiplier());
		return (int) Math.max(0, Math.min(Integer.MAX_VALUE, cost));
	}

	/**
	 * Each move's fraction of total damage is its weight over the summed weights, times 0.65. For
	 * JAB (0.80) and PUNCH (1.00), JAB gets 0.65*0.8/1.8 ≈ 0.289. An empty list or an out-of-range
	 * index yields 0.
	 */
	public static double moveShare(List<Move> moves, int index) {
		float totalWeight = 0;
		for (Move move : moves) totalWeight += move.weight();
		if (totalWeight <= 0 || index < 0 || index >= moves.size()) return 0;
		return (1.0 - FINISHER_SHARE) * moves.get(index).weight() / totalWeight;
	}

	/**
	 * Scaled only by the finisher's factor: KI_BLAST gives 0.35*1.3=0.455, so with it the shares
	 * of a strike add up to more than 1.0.
	 */
	public static double finisherShare(Finisher finisher) {
		return FINISHER_SHARE * finisher.damageFactor();
	}

	public static String sanitizeName(String raw) {
		if (raw == null) return "";
		StringBuilder out = new StringBuilder();
		boolean pendingSpace = false;
		for (int i = 0; i < raw.length() && out.length() < MAX_NAME_LENGTH; i++) {
			char c = raw.charAt(i);
			if (Character.isWhitespace(c)) {
				if (out.length() > 0) pendingSpace = true;
				continue;
			}
			if (!Character.isLetterOrDigit(c) && "-_'!?".indexOf(c) < 0) continue;
			if (pendingSpace) {
				out.append(' ');
				pendingSpace = false;
				// A pending space that fills the last free slot ends the loop before the next
				// character, and the final trim removes that space.
				if (out.length() >= MAX_NAME_LENGTH) break;
			}
			out.append(c);
		}
		return out.toString().trim();
	}

	/**
	 * Sanitizes the name, using "Custom Strike" when the result is empty, and clamps the damage
	 * once. It then derives the id, duration, cooldown and TP cost from those values, so the
	 * stored numbers agree with each other. Colors are masked to their low 24 bits, which drops
	 * any top byte. Nothing here checks the move count or the allowed sets.
	 */
	public static StrikeAttackData build(String author, String name, List<Move> moves, Finisher finisher,
										 float damage, int primaryColor, int secondaryColor) {
		StrikeAttackData data = new StrikeAttackData();
		String safeName = sanitizeName(name);
		if (safeName.isEmpty()) safeName = "Custom Strike";
		float safeDamage = clampDamage(damage);
		int duration = durationTicks(moves, finisher);
		data.setName(safeName);
		data.setAuthor(author);
		data.setId(makeId(author, safeName));
		data.setDamageMultiplier(safeDamage);
		data.setDurationTicks(duration);
		data.setCastTime(0);
		data.setCooldown(cooldownTicks(safeDamage, duration));
		data.setAnimationId("");
		data.setCustomMoves(joinMoves(moves));
		data.setCustomFinisher(finisher.id());
		data.setCustomColorPrimary(primaryColor & 0xFFFFFF);
		data.setCustomColorSecondary(secondaryColor & 0xFFFFFF);
		data.setTpCost(finalTpCost(safeDamage, moves, finisher));
		return data;
	}

	/**
	 * Among the unlocked techniques, counts only StrikeAttackData entries whose isCustomStrike
	 * returns true.
	 */
	public static int countOwned(Techniques techniques) {
		int count = 0;
		for (TechniqueData technique : techniques.getUnlockedTechniques().values()) {
			if (technique instanceof StrikeAttackData strike && strike.isCustomStrike()) count++;
		}
		return count;
	}
}
