/*
 * An empty client-to-server request: on receipt the server, on its main thread, has
 * CustomStrikeRules send the rules back to the sending player.
 */
package com.dragonminez.common.network.C2S;

import com.dragonminez.common.stats.techniques.CustomStrikeRules;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Asks the server to resend the custom strike rules; carries no data. */
public class RequestCustomStrikeRulesC2S {
	public RequestCustomStrikeRulesC2S() {}

	/**
	 * Reads nothing; it serves as the decoder.
	 */
	public RequestCustomStrikeRulesC2S(FriendlyByteBuf buf) {}

	public void encode(FriendlyByteBuf buf) {}

	public void handle(CustomPayloadEvent.Context context) {
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			// Skipped without a sending player.
			if (player != null) CustomStrikeRules.requestSync(player);
		});
		context.setPacketHandled(true);
	}
}
