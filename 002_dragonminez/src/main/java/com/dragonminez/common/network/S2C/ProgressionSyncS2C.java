/*
 * Copies a player's training points and strike techniques from the server's stats to the client's
 * copy of that player. The server constructor snapshots the capability, encode writes the UUID,
 * points and each strike's fields, the buffer constructor rebuilds fresh StrikeAttackData objects,
 * and apply replaces the player's unlocked techniques with them on the client.
 */
package com.dragonminez.common.network.S2C;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.techniques.StrikeAttackData;
import com.dragonminez.common.stats.techniques.TechniqueData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.DistExecutor;

/** Carries a player's training points and unlocked strikes to the clients that see the player. */
public class ProgressionSyncS2C {
	/**
	 * Longest string allowed for each text field on write and read; a longer id, name, author,
	 * moves or finisher makes encoding or decoding fail.
	 */
	private static final int MAX_STRING = 256;

	private final UUID playerId;
	private final int trainingPoints;
	private final List<StrikeAttackData> strikes = new ArrayList<>();

	public ProgressionSyncS2C(ServerPlayer player) {
		this.playerId = player.getUUID();
		StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
		// A player without stats data is sent as 0 points and no strikes.
		this.trainingPoints = data != null ? data.getResources().getTrainingPoints() : 0;
		if (data == null) return;
		for (TechniqueData technique : data.getTechniques().getUnlockedTechniques().values()) {
			// Only strike techniques are carried; other unlocked technique types are left out.
			if (technique instanceof StrikeAttackData strike) strikes.add(strike);
		}
	}

	public ProgressionSyncS2C(FriendlyByteBuf buf) {
		this.playerId = new UUID(buf.readLong(), buf.readLong());
		this.trainingPoints = buf.readInt();
		for (int i = buf.readVarInt(); i > 0; i--) {
			// Fields not on the wire, such as damage level, cast time and animation id, keep their
			// defaults on this copy; a strike at damage level 3 arrives at level 0.
			StrikeAttackData strike = new StrikeAttackData();
			strike.setId(buf.readUtf(MAX_STRING));
			strike.setName(buf.readUtf(MAX_STRING));
			strike.setAuthor(buf.readUtf(MAX_STRING));
			strike.setCustomMoves(buf.readUtf(MAX_STRING));
			strike.setCustomFinisher(buf.readUtf(MAX_STRING));
			strike.setDamageMultiplier(buf.readFloat());
			strike.setDurationTicks(buf.readVarInt());
			strike.setCooldown(buf.readVarInt());
			strike.setTpCost(buf.readFloat());
			strike.setCustomColorPrimary(buf.readInt());
			strike.setCustomColorSecondary(buf.readInt());
			strikes.add(strike);
		}
	}

	public void encode(FriendlyByteBuf buf) {
		buf.writeLong(playerId.getMostSignificantBits());
		buf.writeLong(playerId.getLeastSignificantBits());
		buf.writeInt(trainingPoints);
		buf.writeVarInt(strikes.size());
		for (StrikeAttackData strike : strikes) {
			buf.writeUtf(strike.getId(), MAX_STRING);
			buf.writeUtf(strike.getName(), MAX_STRING);
			buf.writeUtf(strike.getAuthor(), MAX_STRING);
			buf.writeUtf(strike.getCustomMoves(), MAX_STRING);
			buf.writeUtf(strike.getCustomFinisher(), MAX_STRING);
			buf.writeFloat(strike.getDamageMultiplier());
			buf.writeVarInt(strike.getDurationTicks());
			buf.writeVarInt(strike.getCooldown());
			buf.writeFloat(strike.getTpCost());
			buf.writeInt(strike.getCustomColorPrimary());
			buf.writeInt(strike.getCustomColorSecondary());
		}
	}

	public void handle(CustomPayloadEvent.Context context) {
		context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::apply));
		context.setPacketHandled(true);
	}

	private void apply() {
		Minecraft mc = Minecraft.getInstance();
		// Uses the local player when the UUID is its own, else looks the player up in the client
		// level; an unloaded player leaves the message unused.
		Player player = mc.player != null && mc.player.getUUID().equals(playerId) ? mc.player
				: mc.level != null ? mc.level.getPlayerByUUID(playerId) : null;
		StatsData data = player != null ? StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null) : null;
		if (data == null) return;
		data.getResources().setTrainingPoints(trainingPoints);
		// Clearing first makes the client's map match the message, so non-strike techniques are
		// dropped too; unlockTechnique then keeps at most MAX_TECHNIQUES, so with 14 strikes the
		// last 2 are left out.
		data.getTechniques().getUnlockedTechniques().clear();
		for (StrikeAttackData strike : strikes) data.getTechniques().unlockTechnique(strike);
	}
}
