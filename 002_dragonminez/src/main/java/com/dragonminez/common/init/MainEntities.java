/*
 * Declares the mod's entity types in one deferred register and attaches that register to an event
 * bus, so the types are created when Forge fires its registry events.
 */
package com.dragonminez.common.init;

import com.dragonminez.Reference;
import com.dragonminez.common.init.entities.ki.KiExplosionVisualEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's entity types. */
public final class MainEntities {
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, Reference.MOD_ID);

	/**
	 * A misc-category entity with a 1 by 1 block box, built from KiExplosionVisualEntity's
	 * constructor.
	 */
	public static final RegistryObject<EntityType<KiExplosionVisualEntity>> KI_EXPLOSION_VISUAL = ENTITY_TYPES.register("ki_explosion_visual",
			() -> EntityType.Builder.<KiExplosionVisualEntity>of(KiExplosionVisualEntity::new, MobCategory.MISC)
					.sized(1.0F, 1.0F).build("ki_explosion_visual"));

	private MainEntities() {}

	/**
	 * Must be given the mod event bus.
	 */
	public static void register(IEventBus bus) {
		ENTITY_TYPES.register(bus);
	}
}
