package com.dragonminez.common.stats;

import com.dragonminez.common.stats.techniques.Techniques;

import lombok.Getter;
import lombok.Setter;

/** A player's character, resources and techniques. */
@Getter
public class StatsData {
	private final Status status = new Status();
	private final Resources resources = new Resources();
	private final Character character = new Character();
	private final Techniques techniques = new Techniques();

	@Getter @Setter
	public static class Status {
		private boolean hasCreatedCharacter;
	}

	@Getter @Setter
	public static class Resources {
		private int trainingPoints;
		private int maxKi = 1000;

		public void removeTrainingPoints(int amount) {
			trainingPoints = Math.max(0, trainingPoints - amount);
		}
	}

	@Getter @Setter
	public static class Character {
		/** The aura color as a hex string such as "#FFB230"; empty for the default. */
		private String auraColor = "";
	}
}
