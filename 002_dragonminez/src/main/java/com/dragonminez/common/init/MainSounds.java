/*
 * Registers the mod's sound events through one deferred register: each constant is created by the
 * private helper under the mod namespace, and register(IEventBus) attaches the register to the bus
 * so the events exist once registry events fire.
 */
package com.dragonminez.common.init;

import com.dragonminez.Reference;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's sound events. */
public final class MainSounds {
	/**
	 * Declared before the constants below, since static fields initialize in order and each
	 * constant's helper call uses this register.
	 */
	public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, Reference.MOD_ID);

	public static final RegistryObject<SoundEvent> SWITCH_ON = register("switch_on");
	public static final RegistryObject<SoundEvent> SWITCH_OFF = register("switch_off");
	public static final RegistryObject<SoundEvent> CRITICO1 = register("critico1");
	public static final RegistryObject<SoundEvent> CRITICO2 = register("critico2");
	public static final RegistryObject<SoundEvent> KI_EXPLOSION_IMPACT = register("ki_explosion_impact");
	public static final RegistryObject<SoundEvent> GOLPE1 = register("golpe1");
	public static final RegistryObject<SoundEvent> GOLPE2 = register("golpe2");
	public static final RegistryObject<SoundEvent> GOLPE3 = register("golpe3");
	public static final RegistryObject<SoundEvent> GOLPE4 = register("golpe4");
	public static final RegistryObject<SoundEvent> GOLPE5 = register("golpe5");
	public static final RegistryObject<SoundEvent> GOLPE6 = register("golpe6");

	private MainSounds() {}

	private static RegistryObject<SoundEvent> register(String name) {
		// Uses the name as both the registry key and the sound's resource location in the mod
		// namespace; a variable-range event's hearing range follows the volume it is played at.
		return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(new ResourceLocation(Reference.MOD_ID, name)));
	}

	public static void register(IEventBus bus) {
		SOUND_EVENTS.register(bus);
	}
}
