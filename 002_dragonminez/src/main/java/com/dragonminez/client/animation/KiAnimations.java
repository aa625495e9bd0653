package com.dragonminez.client.animation;

import com.dragonminez.Reference;

/** Names the animation that plays a technique clip such as "combat.black_flash". */
public final class KiAnimations {
	private KiAnimations() {}

	public static String resolve(String clip) {
		return "animation." + Reference.MOD_ID + "." + clip;
	}
}
