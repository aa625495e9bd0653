package com.dragonminez.client.animation;

/** A player that plays ki animations; mixed into the client player by the animation layer. */
public interface IPlayerAnimatable {
	void dragonminez$playKiAnimation(String animation, boolean loop);

	void dragonminez$stopKiAnimation();

	/** Plays the animation for the given ticks, then stops it. */
	void dragonminez$playKiAnimation(String animation, int ticks);

	/** The animation the player model shows now, or null. */
	String dragonminez$getKiAnimation();

	/** Whether that animation plays on until it is stopped or replaced. */
	boolean dragonminez$isKiAnimationLooping();
}
