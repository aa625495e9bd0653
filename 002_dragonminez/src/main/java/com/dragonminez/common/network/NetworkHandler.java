/*
 * Owns the mod's single packet channel: register() binds each packet class to its direction,
 * decoder, encoder and main-thread handler, and the send helpers route a message to the server, to
 * one player, or to every client tracking an entity plus the entity itself. register() must run
 * before any send, and each message passed to the helpers must be of a registered class.
 */
package com.dragonminez.common.network;

import com.dragonminez.Reference;
import com.dragonminez.common.network.C2S.CreateCustomStrikeC2S;
import com.dragonminez.common.network.C2S.RequestCustomStrikeRulesC2S;
import com.dragonminez.common.network.S2C.CustomStrikeResultS2C;
import com.dragonminez.common.network.S2C.CustomStrikeRulesS2C;
import com.dragonminez.common.network.S2C.ImpactBurstVfxS2C;
import com.dragonminez.common.network.S2C.ProgressionSyncS2C;
import com.dragonminez.common.network.S2C.ShockwaveVfxS2C;
import com.dragonminez.common.network.S2C.TriggerAnimationS2C;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/** The mod's packet channel: registers every packet and sends them. */
public final class NetworkHandler {
	/**
	 * Created when the class loads, before register() adds any packet to it.
	 */
	public static final SimpleChannel INSTANCE = ChannelBuilder.named(new ResourceLocation(Reference.MOD_ID, "main"))
			.networkProtocolVersion(1).simpleChannel();
	private static boolean registered;

	private NetworkHandler() {}

	public static void register() {
		// Guards against a second call adding every packet again; later calls return at once.
		if (registered) return;
		registered = true;
		// Messages get no explicit ids here, so both sides must register the same classes in the
		// same order; reordering or inserting a registration changes which id each packet uses.
		INSTANCE.messageBuilder(RequestCustomStrikeRulesC2S.class, NetworkDirection.PLAY_TO_SERVER)
				.decoder(RequestCustomStrikeRulesC2S::new).encoder(RequestCustomStrikeRulesC2S::encode)
				.consumerMainThread(RequestCustomStrikeRulesC2S::handle).add();
		INSTANCE.messageBuilder(CreateCustomStrikeC2S.class, NetworkDirection.PLAY_TO_SERVER)
				.decoder(CreateCustomStrikeC2S::new).encoder(CreateCustomStrikeC2S::toBytes)
				.consumerMainThread(CreateCustomStrikeC2S::handle).add();
		// From here on the packets are client-bound.
		INSTANCE.messageBuilder(CustomStrikeRulesS2C.class, NetworkDirection.PLAY_TO_CLIENT)
				.decoder(CustomStrikeRulesS2C::new).encoder(CustomStrikeRulesS2C::encode)
				.consumerMainThread(CustomStrikeRulesS2C::handle).add();
		INSTANCE.messageBuilder(CustomStrikeResultS2C.class, NetworkDirection.PLAY_TO_CLIENT)
				.decoder(CustomStrikeResultS2C::new).encoder(CustomStrikeResultS2C::encode)
				.consumerMainThread(CustomStrikeResultS2C::handle).add();
		INSTANCE.messageBuilder(ProgressionSyncS2C.class, NetworkDirection.PLAY_TO_CLIENT)
				.decoder(ProgressionSyncS2C::new).encoder(ProgressionSyncS2C::encode)
				.consumerMainThread(ProgressionSyncS2C::handle).add();
		INSTANCE.messageBuilder(ImpactBurstVfxS2C.class, NetworkDirection.PLAY_TO_CLIENT)
				.decoder(ImpactBurstVfxS2C::new).encoder(ImpactBurstVfxS2C::encode)
				.consumerMainThread(ImpactBurstVfxS2C::handle).add();
		INSTANCE.messageBuilder(ShockwaveVfxS2C.class, NetworkDirection.PLAY_TO_CLIENT)
				.decoder(ShockwaveVfxS2C::new).encoder(ShockwaveVfxS2C::encode)
				.consumerMainThread(ShockwaveVfxS2C::handle).add();
		INSTANCE.messageBuilder(TriggerAnimationS2C.class, NetworkDirection.PLAY_TO_CLIENT)
				.decoder(TriggerAnimationS2C::new).encoder(TriggerAnimationS2C::encode)
				.consumerMainThread(TriggerAnimationS2C::handle).add();
	}

	public static void sendToServer(Object message) {
		// Used from the client; the message goes over its connection to the server.
		INSTANCE.send(message, PacketDistributor.SERVER.noArg());
	}

	public static void sendToPlayer(Object message, ServerPlayer player) {
		INSTANCE.send(message, PacketDistributor.PLAYER.with(player));
	}

	public static void sendToTrackingEntityAndSelf(Object message, Entity entity) {
		// Reaches every client tracking the entity and, when the entity is a player, that player's
		// own client too.
		INSTANCE.send(message, PacketDistributor.TRACKING_ENTITY_AND_SELF.with(entity));
	}
}
