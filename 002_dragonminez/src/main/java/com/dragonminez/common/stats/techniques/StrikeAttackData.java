package com.dragonminez.common.stats.techniques;

import com.dragonminez.common.stats.StatsData;

import lombok.Getter;
import lombok.Setter;

/** A melee strike technique; a custom strike also holds the player's moves, finisher and colors. */
@Getter @Setter
public class StrikeAttackData extends TechniqueData {
	/** Ki a strike spends per 1.0 of damage multiplier, as a share of the player's maximum ki. */
	private static final double KI_SHARE_PER_DAMAGE = 0.10;

	private float damageMultiplier = 1.0f;
	private String customMoves = "";
	private String customFinisher = "";
	private int customColorPrimary = CustomStrikes.DEFAULT_PRIMARY_COLOR;
	private int customColorSecondary = CustomStrikes.DEFAULT_SECONDARY_COLOR;

	public boolean isCustomStrike() {
		return CustomStrikes.isCustomId(getId());
	}

	/** The damage multiplier plus the curved bonus of the damage level. */
	public float getActualDamageMultiplier() {
		return damageMultiplier + TechniqueCurve.bonusF(getDamageLevel(), TechniqueCurve.STRIKE_DAMAGE_STEP);
	}

	public double getCalculatedCost(StatsData stats) {
		return stats.getResources().getMaxKi() * KI_SHARE_PER_DAMAGE * damageMultiplier
				* TechniqueCurve.kiCostFactor(getDamageLevel());
	}
}
