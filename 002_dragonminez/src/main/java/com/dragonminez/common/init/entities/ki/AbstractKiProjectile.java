package com.dragonminez.common.init.entities.ki;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Base of the ki entities; sizes them to their owner. */
public abstract class AbstractKiProjectile extends Entity {
	/** The height of a player at normal size. */
	private static final float BASE_HEIGHT = 1.8F;

	protected AbstractKiProjectile(EntityType<? extends AbstractKiProjectile> type, Level level) {
		super(type, level);
	}

	/** How much larger than a normal player the owner is; 1 without an owner. */
	public static float ownerScaleOf(Entity owner) {
		return owner == null ? 1.0F : owner.getBbHeight() / BASE_HEIGHT;
	}
}
