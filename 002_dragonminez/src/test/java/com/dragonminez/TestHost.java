/*
 * Boots the mod once, in a static initializer: it loads the mod through ModLoader, starts a server
 * with one level, and logs in one server player. It also builds the matching client player and
 * client level from the same profile. NetworkHandler is connected to deliver, so each send is
 * decoded and handled at once on the caller's thread, and the decoded packet is recorded for sent
 * queries. tick advances the server and the client together in a fixed order, and stats reads the
 * stats capability of either side's player.
 */
package com.dragonminez;

import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/** The mod loaded once as Forge loads it, a server with a logged-in player and its client; packets are delivered at once. */
final class TestHost {
	static final MinecraftServer SERVER = new MinecraftServer();
	static final ServerLevel LEVEL = new ServerLevel();
	/** Every packet delivered, by class name, in order. */
	static final List<Object> PACKETS = new ArrayList<>();
	static final ServerPlayer PLAYER;
	static final LocalPlayer CLIENT;

	static {
		ModLoader.load(Reference.MOD_ID, DragonMineZ.class, DragonMineZ::new);
		ServerLifecycleHooks.handleServerAboutToStart(SERVER);
		SERVER.addLevel(LEVEL);
		// Every packet sent from here on goes through deliver.
		NetworkHandler.INSTANCE.connect(TestHost::deliver);
		GameProfile profile = new GameProfile(UUID.randomUUID(), "Goku");
		PLAYER = new ServerPlayer(SERVER, LEVEL, profile);
		LEVEL.addFreshEntity(PLAYER);
		// The player is added both to the level and to the server's player list, where
		// player-targeted sends and server ticks look it up.
		SERVER.getPlayerList().getPlayers().add(PLAYER);
		ClientLevel clientLevel = new ClientLevel();
		// The client player is built from the same profile object, so both players share one UUID,
		// which animation packets use to pick their target.
		CLIENT = ModLoader.construct(LocalPlayer.class, clientLevel, profile);
		clientLevel.addFreshEntity(CLIENT);
		Minecraft.getInstance().level = clientLevel;
		Minecraft.getInstance().player = CLIENT;
		// The login event is posted last, once both players exist.
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(PLAYER));
	}

	private TestHost() {}

	/**
	 * Packets to the server are handled with the server player as sender, and packets to the
	 * client with no sender; the value receive returns is what PACKETS records.
	 */
	private static void deliver(PacketDistributor.PacketTarget target, FriendlyByteBuf buf) {
		boolean toServer = target.direction() == NetworkDirection.PLAY_TO_SERVER;
		PACKETS.add(NetworkHandler.INSTANCE.receive(buf, new CustomPayloadEvent.Context(toServer ? PLAYER : null)));
	}

	/**
	 * Returns matches in delivery order.
	 */
	static <T> List<T> sent(Class<T> type) {
		return PACKETS.stream().filter(type::isInstance).map(type::cast).toList();
	}

	/**
	 * Returns null when the entity has no stats capability.
	 */
	static StatsData stats(Entity entity) {
		return StatsProvider.get(StatsCapability.INSTANCE, entity).orElse(null);
	}

	/**
	 * Each tick runs in this order: the server START event, the server's own tick, the END event,
	 * then the open screen's tick, the client entity ticks and the client END event, so the client
	 * side sees the server's changes from the same tick.
	 */
	static void tick(int n) {
		for (int i = 0; i < n; i++) {
			MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, SERVER));
			SERVER.tickServer(() -> true);
			MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, SERVER));
			if (Minecraft.getInstance().screen != null) Minecraft.getInstance().screen.tick();
			Minecraft.getInstance().level.tickEntities();
			MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		}
	}
}
