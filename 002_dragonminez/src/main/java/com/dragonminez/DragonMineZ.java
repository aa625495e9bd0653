/*
 * Sets up the mod at construction. Sound and entity registries and the stats capability are
 * registered on the mod bus, network setup waits for common setup, and a game-bus listener gives
 * each player a stats provider.
 */
package com.dragonminez;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.MainSounds;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/** The mod's entry: registers sounds, entities, the stats capability and the network channel. */
@Mod(Reference.MOD_ID)
public class DragonMineZ {
	private static final ResourceLocation STATS_KEY = new ResourceLocation(Reference.MOD_ID, "stats");

	public DragonMineZ(IEventBus modBus, ModContainer container) {
		MainSounds.register(modBus);
		MainEntities.register(modBus);
		modBus.addListener(RegisterCapabilitiesEvent.class, StatsCapability::register);
		// enqueueWork runs the network registration on the main thread after the parallel setup
		// step.
		modBus.addListener(FMLCommonSetupEvent.class, event -> event.enqueueWork(NetworkHandler::register));
		// Capability attachment is a game-bus event, so it is registered on the Forge bus instead
		// of modBus.
		MinecraftForge.EVENT_BUS.addListener(AttachCapabilitiesEvent.class, DragonMineZ::attachStats);
	}

	/** Every player carries its stats. */
	private static void attachStats(AttachCapabilitiesEvent<?> event) {
		if (event.getObject() instanceof Player) event.addCapability(STATS_KEY, new StatsProvider());
	}
}
