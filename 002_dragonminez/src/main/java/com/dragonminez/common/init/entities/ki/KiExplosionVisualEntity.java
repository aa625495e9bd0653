package com.dragonminez.common.init.entities.ki;

import lombok.Getter;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A ki explosion orb that is only seen: it holds the colors and size it is drawn with. */
@Getter
public class KiExplosionVisualEntity extends AbstractKiProjectile {
	/** A visual lasts as long as the ki blast's burst. */
	private static final int LIFETIME_TICKS = 20;

	private int colorA;
	private int colorB;
	private float size;

	public KiExplosionVisualEntity(EntityType<? extends KiExplosionVisualEntity> type, Level level) {
		super(type, level);
	}

	@Override
	public void tick() {
		super.tick();
		if (tickCount >= LIFETIME_TICKS) discard();
	}

	public void setupExplosion(int colorA, int colorB, float size) {
		this.colorA = colorA;
		this.colorB = colorB;
		this.size = size;
	}
}
