/*
 * Mod entry point that the loader constructs with the mod event bus. It ties the shared Registrate
 * to that bus and declares blocks, items, block entities, entities and creative tabs. It adds
 * client-only models, loads the built-in font used for hologram text, and hooks packet
 * registration and the Ponder plugin to their lifecycle events.
 */
package com.beldedor.void_power;

import com.beldedor.void_power.client.VanillaModel;
import com.beldedor.void_power.client.ponder.VPPonderPlugin;
import com.beldedor.void_power.font.BuiltInFontLib;
import com.beldedor.void_power.networks.PacketRegistries;
import com.beldedor.void_power.registries.VPBlocks;
import com.beldedor.void_power.registries.VPEntities;
import com.beldedor.void_power.registries.VPItems;
import com.beldedor.void_power.registries.VPModels;
import com.beldedor.void_power.registries.VPTabs;
import com.beldedor.void_power.registries.VPTileEntites;
import com.simibubi.create.foundation.data.CreateRegistrate;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry: attaches every register to the mod bus, then the packets, peripherals and client
 * parts.
 */
@Mod(VoidPower.MOD_ID)
public class VoidPower {
    public static final String MOD_ID = "void_power";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * One Registrate in this mod's namespace, shared by the registry classes through this static
     * field.
     */
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(MOD_ID);

    /**
     * Builds an id in this mod's namespace, e.g. RL("holo/3") gives void_power:holo/3.
     */
    public static ResourceLocation RL(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Logs e at error level, with its stack trace, under the mod logger.
     */
    public static void LogException(Exception e) {
        LOGGER.error("Exception in void_power", e);
    }

    public VoidPower(IEventBus modEventBus, ModContainer modContainer) {
        REGISTRATE.registerEventListeners(modEventBus);
        // Blocks first: the block entity entries name their valid blocks.
        VPBlocks.register();
        VPItems.register();
        VPTileEntites.register();
        VPEntities.register();
        VPTabs.register(modEventBus);
        // Models are client-only: they load there and are baked through the additional-model event.
        if (FMLEnvironment.dist.isClient()) {
            VPModels.register();
            modEventBus.addListener(ModelEvent.RegisterAdditional.class, VanillaModel::registerAll);
        }
        // Loaded on both sides during mod construction, so the font is ready before any hologram
        // peripheral draws text with it.
        BuiltInFontLib.reload();
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, PacketRegistries::register);
        // FMLClientSetupEvent fires only on the client, so the Ponder plugin is never added on a
        // dedicated server.
        modEventBus.addListener(FMLClientSetupEvent.class, event -> PonderIndex.addPlugin(new VPPonderPlugin()));
    }
}
