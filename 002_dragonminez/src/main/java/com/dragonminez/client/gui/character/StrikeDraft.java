/*
 * Holds the editable custom strike and keeps its derived numbers current. The move-count, move,
 * finisher and damage editors change the raw fields and then call recompute. recompute builds a
 * StrikeAttackData through CustomStrikes.build and copies its duration, cooldown, TP cost and ki
 * cost into fields the screens read. fitRules pulls an existing draft back inside
 * CustomStrikeRules but does not recompute, so callers follow it with recompute. Player-dependent
 * queries read TechniqueDraft.localStats() and fall back to zero, false or the built-in defaults
 * when it is null. toPacket turns the draft into the creation request.
 */
package com.dragonminez.client.gui.character;

import com.dragonminez.client.util.ColorUtils;
import com.dragonminez.common.network.C2S.CreateCustomStrikeC2S;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.techniques.CustomStrikeRules;
import com.dragonminez.common.stats.techniques.CustomStrikes;
import com.dragonminez.common.stats.techniques.CustomStrikes.Finisher;
import com.dragonminez.common.stats.techniques.CustomStrikes.Move;
import com.dragonminez.common.stats.techniques.StrikeAttackData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side editor state for the strike creator: the move sequence, the finisher, the damage
 * multiplier and the two preview colors, plus the timing and costs derived from them so the
 * creator screens can show them before anything is sent.
 */
@OnlyIn(Dist.CLIENT)
public class StrikeDraft {

	public enum ColorTarget { PRIMARY, SECONDARY }

	/**
	 * Starting sequence for a new draft; its three moves sit inside the 2..6 range changeMoveCount
	 * enforces.
	 */
	private static final Move[] DEFAULT_MOVES = { Move.JAB, Move.PUNCH, Move.UPPERCUT };
	/**
	 * Indexed by the current size modulo its length when a move is appended, so growing from 3 to
	 * 4 moves tries LOW_KICK (index 3) first.
	 */
	private static final Move[] FILL_ORDER = { Move.PUNCH, Move.JAB, Move.GUT_KICK, Move.LOW_KICK, Move.UPPERCUT, Move.HEAVY_PUNCH };

	@Getter @Setter private String name;
	@Getter private final List<Move> moves = new ArrayList<>();
	@Getter private Finisher finisher = Finisher.KNOCK_AWAY;
	@Getter private float damage = 1.0f;
	@Getter private int colorPrimary = CustomStrikes.DEFAULT_PRIMARY_COLOR;
	@Getter private int colorSecondary = CustomStrikes.DEFAULT_SECONDARY_COLOR;
	/** Bumped whenever the move sequence or finisher changes; handed to the live preview. */
	@Getter private int sequenceRevision;

	/**
	 * The four derived values below are written only by recompute, so they lag behind setName,
	 * setColor and fitRules until it runs.
	 */
	@Getter private int durationTicks;
	@Getter private int cooldownTicks;
	@Getter private int tpCost;
	@Getter private float kiCost;

	/**
	 * fitRules runs before recompute so the derived values describe the sequence after any
	 * forbidden move or finisher has been replaced.
	 */
	public static StrikeDraft create() {
		StrikeDraft draft = new StrikeDraft();
		draft.name = Component.translatable("gui.dragonminez.strike_creator.default_name").getString();
		Collections.addAll(draft.moves, DEFAULT_MOVES);
		draft.applyAuraDefaults();
		draft.fitRules();
		draft.recompute();
		return draft;
	}

	/**
	 * Only the secondary color follows the aura, masked to 24 bits; with no local stats or an
	 * empty aura string the built-in color stays.
	 */
	private void applyAuraDefaults() {
		StatsData stats = TechniqueDraft.localStats();
		if (stats == null) return;
		String aura = stats.getCharacter().getAuraColor();
		if (aura != null && !aura.isEmpty()) {
			colorSecondary = ColorUtils.hexToInt(aura) & 0xFFFFFF;
		}
	}

	/** Reconcile the draft with the current rules: forbidden moves are replaced by the first allowed
	 *  move, a forbidden finisher moves on to the next allowed one, and the damage is clamped. */
	public void fitRules() {
		// Each forbidden slot is replaced in place, so the sequence length never changes here.
		for (int i = 0; i < moves.size(); i++) {
			if (!CustomStrikeRules.isAllowed(moves.get(i))) moves.set(i, firstAllowedMove(moves.get(i)));
		}
		// If no finisher is allowed at all, nextFinisher hands back the current one and it is
		// kept.
		if (!CustomStrikeRules.isAllowed(finisher)) finisher = nextFinisher(finisher, 1);
		damage = CustomStrikes.clampDamage(damage);
	}

	public int moveCount() {
		return moves.size();
	}

	public Move getMove(int index) {
		return index >= 0 && index < moves.size() ? moves.get(index) : null;
	}

	/** Adds or removes a move (2..6). Removal beyond the floor and addition beyond the cap are ignored. */
	public void changeMoveCount(int direction) {
		// The size is clamped before comparing, so 6 moves plus 1 gives target 6, and 2 moves
		// minus 1 gives 2; both return early without touching sequenceRevision.
		int target = Math.max(CustomStrikes.MIN_MOVES, Math.min(CustomStrikes.MAX_MOVES, moves.size() + direction));
		if (target == moves.size()) return;
		// Each appended move is the FILL_ORDER entry for the current size, or the first allowed
		// move if that entry is forbidden.
		while (moves.size() < target)
			moves.add(firstAllowedMove(FILL_ORDER[moves.size() % FILL_ORDER.length]));
		while (moves.size() > target) moves.remove(moves.size() - 1);
		sequenceRevision++;
		recompute();
	}

	/**
	 * direction is not normalised, so a direction of 2 visits every second ordinal; floorMod keeps
	 * the index inside the enum when stepping below zero.
	 */
	public void cycleMove(int index, int direction) {
		if (index < 0 || index >= moves.size()) return;
		Move[] pool = Move.values();
		int current = moves.get(index).ordinal();
		// After a full lap the candidate is the current move again, so the loop ends once every
		// ordinal has been tried; if none is allowed, nothing changes.
		for (int step = 1; step <= pool.length; step++) {
			Move candidate = pool[Math.floorMod(current + direction * step, pool.length)];
			if (!CustomStrikeRules.isAllowed(candidate)) continue;
			// Reaching the current move means it is the only allowed one, so the sequence and
			// revision stay as they are.
			if (candidate == moves.get(index)) return;
			moves.set(index, candidate);
			sequenceRevision++;
			recompute();
			return;
		}
	}

	public void cycleFinisher(int direction) {
		Finisher next = nextFinisher(finisher, direction);
		if (next == finisher) return;
		finisher = next;
		sequenceRevision++;
		recompute();
	}

	/**
	 * A coarse step is 0.25 and a fine step 0.05, so from 1.0 one fine increase gives 1.05 before
	 * clamping. Damage changes recompute costs but do not bump sequenceRevision.
	 */
	public void adjustDamage(boolean increase, boolean coarse) {
		float step = coarse ? 0.25f : CustomStrikes.DAMAGE_STEP;
		damage = CustomStrikes.clampDamage(damage + (increase ? step : -step));
		recompute();
	}

	public int damagePercent() {
		// Rounding absorbs float drift, so 1.05f shows as 105 rather than 104.
		return Math.round(damage * 100.0f);
	}

	public int maxDamagePercent() {
		// The ceiling is 2.0 passed through the clamp, so a rule cap of 1.5 reports 150 and any
		// cap at or above 2.0 reports 200.
		float ceiling = CustomStrikes.clampDamage(CustomStrikes.MAX_DAMAGE);
		return Math.round(ceiling * 100.0f);
	}

	private static Move firstAllowedMove(Move preferred) {
		// If no move is allowed, the preferred move is returned even though it is forbidden.
		if (CustomStrikeRules.isAllowed(preferred)) return preferred;
		for (Move move : Move.values())
			if (CustomStrikeRules.isAllowed(move)) return move;
		return preferred;
	}

	private static Finisher nextFinisher(Finisher from, int direction) {
		Finisher[] pool = Finisher.values();
		// Any sign of direction becomes a single step, unlike cycleMove.
		int dir = direction >= 0 ? 1 : -1;
		for (int step = 1; step <= pool.length; step++) {
			Finisher candidate = pool[Math.floorMod(from.ordinal() + dir * step, pool.length)];
			if (CustomStrikeRules.isAllowed(candidate)) return candidate;
		}
		return from;
	}

	public int getColor(ColorTarget target) {
		return target == ColorTarget.PRIMARY ? colorPrimary : colorSecondary;
	}

	public void setColor(ColorTarget target, int rgb) {
		// Only the low 24 bits are stored, so an alpha byte passed in is dropped.
		if (target == ColorTarget.PRIMARY) colorPrimary = rgb & 0xFFFFFF;
		else colorSecondary = rgb & 0xFFFFFF;
	}

	/** Re-derives timing and costs from the current sequence. */
	public void recompute() {
		StrikeAttackData strike = buildStrike();
		durationTicks = strike.getDurationTicks();
		cooldownTicks = strike.getActualCooldown();
		// TP cost is rounded and floored at zero; ki cost needs the local stats and is 0 without
		// them.
		tpCost = Math.max(0, Math.round(strike.getTpCost()));
		StatsData stats = TechniqueDraft.localStats();
		kiCost = stats == null ? 0 : (float)strike.getCalculatedCost(stats);
	}

	public StrikeAttackData buildStrike() {
		return CustomStrikes.build(authorName(), name, moves, finisher, damage, colorPrimary, colorSecondary);
	}

	private static String authorName() {
		Minecraft mc = Minecraft.getInstance();
		// Empty author when no local player exists yet.
		return mc.player != null ? mc.player.getGameProfile().getName() : "";
	}

	public String resolveName() {
		return buildStrike().getName();
	}

	public boolean hasValidName() {
		return !CustomStrikes.sanitizeName(name).isEmpty();
	}

	/** Whether the resolved ID collides with a technique this character already owns. */
	public boolean isDuplicateName() {
		// Without local stats this reports no collision.
		StatsData stats = TechniqueDraft.localStats();
		return stats != null && stats.getTechniques().getUnlockedTechniques().containsKey(buildStrike().getId());
	}

	public int ownedCustomStrikes() {
		StatsData stats = TechniqueDraft.localStats();
		return stats == null ? 0 : CustomStrikes.countOwned(stats.getTechniques());
	}

	public boolean atLimit() {
		// With no local stats the owned count is 0, so only a personal limit of 0 or less reads as
		// reached.
		return ownedCustomStrikes() >= CustomStrikeRules.personalLimit();
	}

	public double availableTrainingPoints() {
		StatsData stats = TechniqueDraft.localStats();
		return stats == null ? 0 : stats.getResources().getTrainingPoints();
	}

	public boolean canAfford() {
		// Without local stats the available points are 0, so only a zero TP cost is affordable.
		return availableTrainingPoints() >= tpCost;
	}

	public CreateCustomStrikeC2S toPacket() {
		// Only the sanitized name, joined moves, finisher id, damage and colors are sent; none of
		// the derived costs or timings travel.
		return new CreateCustomStrikeC2S(CustomStrikes.sanitizeName(name), CustomStrikes.joinMoves(moves),
			finisher.id(), damage, colorPrimary, colorSecondary);
	}
}
