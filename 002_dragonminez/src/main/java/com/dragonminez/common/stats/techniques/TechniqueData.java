package com.dragonminez.common.stats.techniques;

import java.util.Locale;

import lombok.Getter;
import lombok.Setter;

/** A technique a player has unlocked: its id, timing and costs. */
@Getter @Setter
public class TechniqueData {
	private String id = "";
	private String name = "";
	private String author = "";
	private String animationId = "";
	private int castTime;
	private int cooldown;
	private int durationTicks;
	private float tpCost;
	/** Upgrade level of the technique's damage; levels past TechniqueCurve.LINEAR_LEVELS also raise its ki cost. */
	private int damageLevel;

	/** The id is the author and name, lowercased, with every other character than a-z, 0-9 and _ made _. */
	public static String generateId(String author, String name) {
		return ((author == null ? "" : author) + "_" + (name == null ? "" : name))
				.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
	}

	public int getActualCooldown() {
		return Math.max(0, cooldown);
	}
}
