/*
 * Ships the server's custom strike rules to one client, where handle applies them through
 * CustomStrikeRules.applyFromServer on the main thread. The allowed move and finisher lists travel
 * as comma-joined id strings. The fifth value is the limit for the receiving player, because
 * CustomStrikeRules.toPacket fills it from maxFor rather than from the global cap.
 */
package com.dragonminez.common.network.S2C;

import com.dragonminez.common.stats.techniques.CustomStrikeRules;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class CustomStrikeRulesS2C {

	private static final int MAX_LIST_LENGTH = 256;

	private final boolean enabled;
	private final double tpMultiplier;
	private final float maxDamage;
	private final int minCooldownTicks;
	private final int maxPerPlayer;
	private final String allowedMoves;
	private final String allowedFinishers;

	public CustomStrikeRulesS2C(boolean enabled, double tpMultiplier, float maxDamage,
								int minCooldownTicks, int maxPerPlayer,
								String allowedMoves, String allowedFinishers) {
		this.enabled = enabled;
		this.tpMultiplier = tpMultiplier;
		this.maxDamage = maxDamage;
		this.minCooldownTicks = minCooldownTicks;
		this.maxPerPlayer = maxPerPlayer;
		this.allowedMoves = clip(allowedMoves);
		this.allowedFinishers = clip(allowedFinishers);
	}

	/**
	 * Reads the fields in exactly the order encode writes them, so adding or reordering a field
	 * means changing both methods.
	 */
	public CustomStrikeRulesS2C(FriendlyByteBuf buf) {
		this.enabled = buf.readBoolean();
		this.tpMultiplier = buf.readDouble();
		this.maxDamage = buf.readFloat();
		this.minCooldownTicks = buf.readVarInt();
		this.maxPerPlayer = buf.readVarInt();
		this.allowedMoves = buf.readUtf(MAX_LIST_LENGTH);
		this.allowedFinishers = buf.readUtf(MAX_LIST_LENGTH);
	}

	/**
	 * Null becomes an empty string, and a longer list is cut to MAX_LIST_LENGTH characters. A cut
	 * can leave a partial last id, which the receiving side's normalization drops as unknown when
	 * it applies the lists.
	 */
	private static String clip(String value) {
		if (value == null) return "";
		return value.length() > MAX_LIST_LENGTH ? value.substring(0, MAX_LIST_LENGTH) : value;
	}

	public void encode(FriendlyByteBuf buf) {
		buf.writeBoolean(this.enabled);
		buf.writeDouble(this.tpMultiplier);
		buf.writeFloat(this.maxDamage);
		buf.writeVarInt(this.minCooldownTicks);
		buf.writeVarInt(this.maxPerPlayer);
		buf.writeUtf(this.allowedMoves, MAX_LIST_LENGTH);
		buf.writeUtf(this.allowedFinishers, MAX_LIST_LENGTH);
	}

	public void handle(CustomPayloadEvent.Context context) {
		context.enqueueWork(() -> CustomStrikeRules.applyFromServer(
				this.enabled, this.tpMultiplier, this.maxDamage,
				this.minCooldownTicks, this.maxPerPlayer,
				this.allowedMoves, this.allowedFinishers));
		context.setPacketHandled(true);
	}
}
