package com.dragonminez.client.animation;

/** A player that plays ki animations; mixed into the client player by the animation layer. */
public interface IPlayerAnimatable {
	void dragonminez$playKiAnimation(String animation, boolean loop);

	void dragonminez$stopKiAnimation();
}
