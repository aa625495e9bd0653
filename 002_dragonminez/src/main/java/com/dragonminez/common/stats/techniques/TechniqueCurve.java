/*
 * Converts a technique level and a per-level step into a bonus that grows linearly up to
 * LINEAR_LEVELS and then only logarithmically. It also rewrites values stored under the purely
 * linear rule into this curve, and scales ki cost by the damage levels above the cap. The class
 * has no state: every method is a pure calculation over its arguments.
 */
package com.dragonminez.common.stats.techniques;

public final class TechniqueCurve {
	public static final int LINEAR_LEVELS = 20;

	public static final double KI_COST_PER_LEVEL = 0.01;

	public static final float KI_DAMAGE_STEP = 0.05F;

	public static final float STRIKE_DAMAGE_STEP = 0.075F;

	public static final float SIZE_STEP = 0.10F;
	public static final float SPEED_STEP = 0.05F;
	public static final int ARMOR_PEN_STEP = 1;

	public static final String NBT_MARK = "ZkCurve";

	private TechniqueCurve() {
	}

	// Linear up to LINEAR_LEVELS, then each doubling of the level adds a third of the linear total.
	public static double bonus(int level, double step) {
		if (level <= 0) return 0.0;
		if (level <= LINEAR_LEVELS) return step * level;

		// The number of doublings past the cap, for example level 40 gives log2(40/20) = 1 and
		// level 80 gives 2.
		double dobras = Math.log((double) level / LINEAR_LEVELS) / Math.log(2);
		// With step 0.05, level 20 gives 1.0, level 40 gives 1.0 × (1 + 1/3) ≈ 1.333 and level 80
		// gives ≈ 1.667.
		return step * LINEAR_LEVELS * (1.0 + dobras / 3.0);
	}

	public static float bonusF(int level, float step) {
		return (float) bonus(level, step);
	}

	public static int bonusInt(int level, int step) {
		return (int) Math.round(bonus(level, step));
	}

	public static double linear(int level, double step) {
		return step * Math.max(0, level);
	}

	public static double nextGain(int level, double step) {
		int n = Math.max(0, level);
		return bonus(n + 1, step) - bonus(n, step);
	}

	public static int nextGainInt(int level, int step) {
		int n = Math.max(0, level);
		return bonusInt(n + 1, step) - bonusInt(n, step);
	}

	public static float convert(float stored, int level, float step) {
		if (level <= LINEAR_LEVELS) return stored;
		// Removes the linear share and adds the curved one, for example stored 2.0 at level 40
		// with step 0.05 gives 2.0 − 2.0 + 1.333 ≈ 1.333.
		return (float) (stored - linear(level, step) + bonus(level, step));
	}

	public static int convertInt(int stored, int level, int step) {
		if (level <= LINEAR_LEVELS) return stored;
		return (int) Math.round(stored - linear(level, step) + bonus(level, step));
	}

	public static double kiCostFactor(int damageLevel) {
		// Only levels above the cap add cost, for example damage level 30 gives 1.0 + 0.01 × 10 =
		// 1.1.
		return 1.0 + KI_COST_PER_LEVEL * Math.max(0, damageLevel - LINEAR_LEVELS);
	}
}
