package com.dragonminez.common.init.entities.ki;

import lombok.Getter;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A ki explosion orb that is only seen: it holds the colors and size it is drawn with. */
@Getter
public class KiExplosionVisualEntity extends AbstractKiProjectile {
	private int colorA;
	private int colorB;
	private float size;

	public KiExplosionVisualEntity(EntityType<? extends KiExplosionVisualEntity> type, Level level) {
		super(type, level);
	}

	public void setupExplosion(int colorA, int colorB, float size) {
		this.colorA = colorA;
		this.colorB = colorB;
		this.size = size;
	}
}
