/*
 * Carries a player's custom strike request from client to server and decides whether to grant it.
 * The request's three strings, damage and two colors are written by toBytes and read back in the
 * same order by the buffer constructor. On the server, handle defers to create, which checks each
 * field against CustomStrikeRules, builds the strike, lets event listeners cancel it or change its
 * limit and TP cost, then unlocks it and charges TP. Every outcome after the rate check is
 * reported to the sender through CustomStrikeResultS2C, and success also sends a progression sync.
 */
package com.dragonminez.common.network.C2S;

import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.CustomStrikeResultS2C;
import com.dragonminez.common.network.S2C.ProgressionSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.techniques.CustomStrikeRules;
import com.dragonminez.common.stats.techniques.CustomStrikes;
import com.dragonminez.common.stats.techniques.StrikeAttackData;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.network.CustomPayloadEvent;

/** Validates a client-composed custom strike against the server's rules before granting it. */
public class CreateCustomStrikeC2S {

	/**
	 * Upper bound on each string field, used by both encoding and decoding so the two sides agree.
	 */
	private static final int MAX_FIELD_LENGTH = 128;

	private final String name;
	private final String moves;
	private final String finisher;
	private final float damage;
	private final int primaryColor;
	private final int secondaryColor;

	public CreateCustomStrikeC2S(String name, String moves, String finisher, float damage,
			int primaryColor, int secondaryColor) {
		// Nulls become empty strings so toBytes and the checks in create never see null.
		this.name = name != null ? name : "";
		this.moves = moves != null ? moves : "";
		this.finisher = finisher != null ? finisher : "";
		this.damage = damage;
		this.primaryColor = primaryColor;
		this.secondaryColor = secondaryColor;
	}

	public CreateCustomStrikeC2S(FriendlyByteBuf buf) {
		// Fields are read in exactly the order toBytes writes them, so changing one side means
		// changing the other.
		this.name = buf.readUtf(MAX_FIELD_LENGTH);
		this.moves = buf.readUtf(MAX_FIELD_LENGTH);
		this.finisher = buf.readUtf(MAX_FIELD_LENGTH);
		this.damage = buf.readFloat();
		this.primaryColor = buf.readInt();
		this.secondaryColor = buf.readInt();
	}

	public void toBytes(FriendlyByteBuf buf) {
		// Each string is clipped first, so a long value is cut to the limit instead of being
		// passed over it.
		buf.writeUtf(clip(this.name), MAX_FIELD_LENGTH);
		buf.writeUtf(clip(this.moves), MAX_FIELD_LENGTH);
		buf.writeUtf(clip(this.finisher), MAX_FIELD_LENGTH);
		buf.writeFloat(this.damage);
		buf.writeInt(this.primaryColor);
		buf.writeInt(this.secondaryColor);
	}

	private static String clip(String value) {
		// Cuts by char count, keeping the first MAX_FIELD_LENGTH chars.
		return value.length() > MAX_FIELD_LENGTH ? value.substring(0, MAX_FIELD_LENGTH) : value;
	}

	public boolean handle(CustomPayloadEvent.Context context) {
		// The check and create run later through enqueueWork, while the packet is marked handled
		// straight away. Players without a created character are ignored without a reply.
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) return;
			StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
			if (data == null || !data.getStatus().isHasCreatedCharacter()) return;
			create(player, data);
		});
		context.setPacketHandled(true);
		return true;
	}

	private void create(ServerPlayer player, StatsData data) {
		// When tryRequest refuses, nothing is sent back to the client.
		if (!CustomStrikeRules.tryRequest(player)) return;
		if (!CustomStrikeRules.enabled()) {
			deny(player, "The strike creator is disabled on this server.");
			return;
		}

		List<CustomStrikes.Move> parsedMoves = CustomStrikes.parseMoves(this.moves);
		// The raw entry count is compared with the parsed count, so a request with three
		// comma-separated entries of which only two parse is denied rather than shortened.
		int requested = this.moves.isEmpty() ? 0 : this.moves.split(",").length;
		if (parsedMoves.size() < CustomStrikes.MIN_MOVES || parsedMoves.size() != requested) {
			deny(player, "Pick between 2 and 6 moves.");
			return;
		}
		for (CustomStrikes.Move move : parsedMoves) {
			if (!CustomStrikeRules.isAllowed(move)) {
				deny(player, "The move \"" + move.id() + "\" is not allowed on this server.");
				return;
			}
		}

		CustomStrikes.Finisher parsedFinisher = CustomStrikes.Finisher.byId(this.finisher);
		if (parsedFinisher == null) {
			deny(player, "Pick a finisher.");
			return;
		}
		if (!CustomStrikeRules.isAllowed(parsedFinisher)) {
			deny(player, "The finisher \"" + parsedFinisher.id() + "\" is not allowed on this server.");
			return;
		}

		float maxDamage = CustomStrikeRules.maxDamage();
		// NaN is checked on its own because every comparison with NaN is false. The small margins
		// absorb float rounding: with maxDamage 2.5, values from 0.999 up to 2.501 pass, and the
		// message reads 100% and 250%.
		if (Float.isNaN(this.damage) || this.damage < 0.999f || this.damage > maxDamage + 0.001f) {
			deny(player, String.format(Locale.ROOT, "Damage must be between %d%% and %d%%.",
					Math.round(100f), Math.round(maxDamage * 100f)));
			return;
		}

		if (CustomStrikes.sanitizeName(this.name).isEmpty()) {
			deny(player, "Give your strike a name.");
			return;
		}

		StrikeAttackData strike = CustomStrikes.build(
				player.getGameProfile().getName(), this.name, parsedMoves, parsedFinisher,
				this.damage, this.primaryColor, this.secondaryColor);

		// The id comes from build, so a match means the player already has a technique under that
		// same id.
		if (data.getTechniques().getUnlockedTechniques().containsKey(strike.getId())) {
			deny(player, "You already have a strike called \"" + strike.getName() + "\".");
			return;
		}

		int owned = CustomStrikes.countOwned(data.getTechniques());
		DMZEvent.CustomStrikeCreateEvent createEvent = new DMZEvent.CustomStrikeCreateEvent(
				player, data, strike, owned, Math.round(strike.getTpCost()),
				CustomStrikeRules.maxFor(player));
		// A cancelled event denies the request, using the listener's message when it gave a
		// non-blank one.
		if (MinecraftForge.EVENT_BUS.post(createEvent)) {
			String deny = createEvent.getDenyMessage();
			deny(player, deny != null && !deny.isBlank() ? deny
					: "You can't create a custom strike right now.");
			return;
		}

		// Listeners may change the limit and the TP cost; negative values from them are clamped to
		// zero.
		if (owned >= Math.max(0, createEvent.getMaxCustomStrikes())) {
			deny(player, "You already have " + owned + " custom strikes (limit "
					+ Math.max(0, createEvent.getMaxCustomStrikes())
					+ "). Delete one to create another.");
			return;
		}

		int tpCost = Math.max(0, createEvent.getTpCost());
		if (data.getResources().getTrainingPoints() < tpCost) {
			deny(player, "Not enough TP: this strike costs " + tpCost + " TP.");
			return;
		}
		// The cost, possibly changed by listeners, is stored on the strike before it is unlocked.
		strike.setTpCost(tpCost);

		data.getTechniques().unlockTechnique(strike);
		// unlockTechnique can leave the strike out, so its presence is checked; TP is removed only
		// after this, so a full list costs nothing.
		if (!data.getTechniques().getUnlockedTechniques().containsKey(strike.getId())) {
			deny(player, "Your technique list is full. Delete a technique first.");
			return;
		}

		if (tpCost > 0) data.getResources().removeTrainingPoints(tpCost);
		MinecraftForge.EVENT_BUS.post(new DMZEvent.CustomStrikeCreatedEvent(player, data, strike, tpCost));

		// Players tracking the sender, and the sender, get the updated progression before the
		// success message.
		NetworkHandler.sendToTrackingEntityAndSelf(new ProgressionSyncS2C(player), player);
		NetworkHandler.sendToPlayer(
				new CustomStrikeResultS2C(true, strike.getId(),
						"Strike \"" + strike.getName() + "\" created for " + tpCost + " TP."), player);
	}

	private static void deny(ServerPlayer player, String message) {
		NetworkHandler.sendToPlayer(new CustomStrikeResultS2C(false, "", message), player);
	}
}
