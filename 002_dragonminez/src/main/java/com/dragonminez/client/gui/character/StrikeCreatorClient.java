/*
 * Client-only class that routes a success flag and message either to a StrikeDetailsScreen or out
 * as a coloured text component, and calls CustomStrikeRules.resetClient whenever the client player
 * logs out.
 */
package com.dragonminez.client.gui.character;

import com.dragonminez.Reference;
import com.dragonminez.common.stats.techniques.CustomStrikeRules;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = Reference.MOD_ID, value = Dist.CLIENT)
public final class StrikeCreatorClient {

	private StrikeCreatorClient() {
	}

	public static void onResult(boolean success, String techniqueId, String message) {
		Minecraft mc = Minecraft.getInstance();

		// If screen holds a StrikeDetailsScreen, that screen takes the result and no text
		// component is sent.
		if (mc.screen instanceof StrikeDetailsScreen screen) {
			screen.onServerResult(success, message);
			return;
		}

		// Nothing is shown when player is null or the message is null or empty; success picks
		// green, failure red.
		if (mc.player != null && message != null && !message.isEmpty()) {
			mc.player.displayClientMessage(Component.literal(message).withStyle(success ? ChatFormatting.GREEN : ChatFormatting.RED), false);
		}
	}

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        CustomStrikeRules.resetClient();
    }
}
