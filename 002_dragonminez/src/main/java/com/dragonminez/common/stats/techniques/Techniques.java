package com.dragonminez.common.stats.techniques;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;

/** The techniques a player has unlocked, by id. */
public class Techniques {
	/** Most techniques one player can hold; unlockTechnique leaves a new one out beyond it. */
	public static final int MAX_TECHNIQUES = 12;

	@Getter private final Map<String, TechniqueData> unlockedTechniques = new LinkedHashMap<>();
	/** Set while a technique is charging; its animation then keeps running. */
	@Getter private boolean techniqueCharging;

	public void unlockTechnique(TechniqueData technique) {
		if (unlockedTechniques.containsKey(technique.getId()) || unlockedTechniques.size() < MAX_TECHNIQUES) {
			unlockedTechniques.put(technique.getId(), technique);
		}
	}
}
