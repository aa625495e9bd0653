/*
 * Carries the server's verdict on a custom strike request to the client as a success flag, a
 * technique id and a message. The buffer constructor reads the fields in the order encode writes
 * them, so both must change together. handle passes the values to StrikeCreatorClient.onResult on
 * the client's main thread.
 */
package com.dragonminez.common.network.S2C;

import com.dragonminez.client.gui.character.StrikeCreatorClient;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.DistExecutor;

public class CustomStrikeResultS2C {

	private static final int MAX_MESSAGE_LENGTH = 256;

	private final boolean success;
	private final String techniqueId;
	private final String message;

	public CustomStrikeResultS2C(boolean success, String techniqueId, String message) {
		this.success = success;
		// Null inputs become empty strings so encode never writes a null, and only the message is
		// also cut to MAX_MESSAGE_LENGTH characters.
		this.techniqueId = techniqueId != null ? techniqueId : "";
		String safe = message != null ? message : "";
		this.message = safe.length() > MAX_MESSAGE_LENGTH ? safe.substring(0, MAX_MESSAGE_LENGTH) : safe;
	}

	public CustomStrikeResultS2C(FriendlyByteBuf buf) {
		this.success = buf.readBoolean();
		this.techniqueId = buf.readUtf(MAX_MESSAGE_LENGTH);
		this.message = buf.readUtf(MAX_MESSAGE_LENGTH);
	}

	public void encode(FriendlyByteBuf buf) {
		buf.writeBoolean(this.success);
		buf.writeUtf(this.techniqueId, MAX_MESSAGE_LENGTH);
		buf.writeUtf(this.message, MAX_MESSAGE_LENGTH);
	}

	public void handle(CustomPayloadEvent.Context context) {
		// The nested supplier runs only on the client dist, so a dedicated server never runs the
		// StrikeCreatorClient call.
		context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> StrikeCreatorClient.onResult(this.success, this.techniqueId, this.message)));
		context.setPacketHandled(true);
	}
}
