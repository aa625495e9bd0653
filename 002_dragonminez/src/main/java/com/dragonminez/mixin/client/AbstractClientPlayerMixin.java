package com.dragonminez.mixin.client;

import com.dragonminez.client.animation.IPlayerAnimatable;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * The animation layer of each client player: it holds the ki animation that plays until it is
 * stopped or replaced, or until its ticks have passed.
 */
@Mixin(AbstractClientPlayer.class)
public abstract class AbstractClientPlayerMixin implements IPlayerAnimatable {
	@Unique
	private String dragonminez$animation;
	@Unique
	private boolean dragonminez$loop;
	/** The player's tick count at which a timed animation ends; 0 for one that does not end. */
	@Unique
	private int dragonminez$endTick;

	@Override
	public void dragonminez$playKiAnimation(String animation, boolean loop) {
		dragonminez$animation = animation;
		dragonminez$loop = loop;
		dragonminez$endTick = 0;
	}

	@Override
	public void dragonminez$playKiAnimation(String animation, int ticks) {
		dragonminez$playKiAnimation(animation, false);
		dragonminez$endTick = ((Entity) (Object) this).tickCount + ticks;
	}

	@Override
	public void dragonminez$stopKiAnimation() {
		dragonminez$animation = null;
	}

	@Override
	public String dragonminez$getKiAnimation() {
		if (dragonminez$endTick > 0 && ((Entity) (Object) this).tickCount >= dragonminez$endTick) dragonminez$animation = null;
		return dragonminez$animation;
	}

	@Override
	public boolean dragonminez$isKiAnimationLooping() {
		return dragonminez$loop;
	}
}
