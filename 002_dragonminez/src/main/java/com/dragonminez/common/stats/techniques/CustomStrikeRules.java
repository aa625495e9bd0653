/*
 * Keeps the active custom strike rules in static fields that server logic and the client both
 * read. On the server, apply clamps and normalizes new values, toPacket packages them with a
 * per-player limit, and syncTo sends them at login or on request. On a remote client,
 * applyFromServer copies them, while an integrated server keeps its own values. revision grows on
 * every change so callers can detect updates, and two per-UUID maps throttle player requests until
 * logout clears them.
 */
package com.dragonminez.common.stats.techniques;

import com.dragonminez.Env;
import com.dragonminez.LogUtil;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.CustomStrikeRulesS2C;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToIntFunction;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "dragonminez", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CustomStrikeRules {

	private static boolean enabled = true;
	private static double tpMultiplier = 1.0;
	private static float maxDamage = CustomStrikes.MAX_DAMAGE;
	private static int minCooldownTicks = CustomStrikes.DEFAULT_MIN_COOLDOWN_TICKS;
	private static int maxPerPlayer = CustomStrikes.DEFAULT_MAX_PER_PLAYER;
	/**
	 * An empty set means every move is allowed, not none, as isAllowed and describe both read it.
	 */
	private static Set<String> allowedMoves = Collections.emptySet();
	private static Set<String> allowedFinishers = Collections.emptySet();
	/**
	 * Incremented by apply, applyFromServer and resetClient, so a changed value signals that new
	 * rules arrived.
	 */
	private static int revision;

	private static final int RULES_REQUEST_COOLDOWN_TICKS = 10;
	/**
	 * Optional per-player cap; while it is unset, maxFor falls back to maxPerPlayer.
	 */
	private static ToIntFunction<ServerPlayer> limitResolver;

	public static final int DEFAULT_REQUEST_COOLDOWN_TICKS = 20;
	private static int requestCooldownTicks = DEFAULT_REQUEST_COOLDOWN_TICKS;
	/**
	 * Stores the last accepted request counter per player UUID, with one map for strike requests
	 * and one for rules requests; logout removes both entries.
	 */
	private static final Map<UUID, Integer> LAST_REQUEST = new HashMap<>();
	private static final Map<UUID, Integer> LAST_RULES_REQUEST = new HashMap<>();

	/**
	 * On a client, this holds the limit the server computed for this player; it is never derived
	 * locally from maxPerPlayer.
	 */
	private static int personalLimit = CustomStrikes.DEFAULT_MAX_PER_PLAYER;

	private CustomStrikeRules() {}

	public static boolean enabled() {
		return enabled;
	}

	public static double tpMultiplier() {
		return tpMultiplier;
	}

	public static float maxDamage() {
		return maxDamage;
	}

	public static int minCooldownTicks() {
		return minCooldownTicks;
	}

	public static int maxPerPlayer() {
		return maxPerPlayer;
	}

	public static Set<String> allowedMoves() {
		return allowedMoves;
	}

	public static Set<String> allowedFinishers() {
		return allowedFinishers;
	}

	public static int requestCooldownTicks() {
		return requestCooldownTicks;
	}

	public static int revision() {
		return revision;
	}

	public static int personalLimit() {
		return personalLimit;
	}

	public static boolean isAllowed(CustomStrikes.Move move) {
		return move != null && (allowedMoves.isEmpty() || allowedMoves.contains(move.id()));
	}

	public static boolean isAllowed(CustomStrikes.Finisher finisher) {
		return finisher != null && (allowedFinishers.isEmpty() || allowedFinishers.contains(finisher.id()));
	}

	/**
	 * Normalizes every value before storing it. A non-finite multiplier becomes 1.0 and a negative
	 * one becomes 0. The damage cap is forced into MIN_DAMAGE..MAX_DAMAGE, so 5.0 becomes 2.0, and
	 * NaN or infinity becomes 2.0. The cooldown floor never drops below 140, so 60 becomes 140.
	 * Unknown ids are dropped from the lists, and revision is bumped last.
	 */
	public static void apply(boolean enabled, double tpMultiplier, float maxDamage, int minCooldownTicks,
							 int maxPerPlayer, Collection<String> allowedMoves, Collection<String> allowedFinishers) {
		CustomStrikeRules.enabled = enabled;
		CustomStrikeRules.tpMultiplier = Double.isFinite(tpMultiplier) ? Math.max(0.0, tpMultiplier) : 1.0;
		float cap = Float.isFinite(maxDamage) ? maxDamage : CustomStrikes.MAX_DAMAGE;
		CustomStrikeRules.maxDamage = Math.max(CustomStrikes.MIN_DAMAGE, Math.min(CustomStrikes.MAX_DAMAGE, cap));
		CustomStrikeRules.minCooldownTicks = Math.max(CustomStrikes.DEFAULT_MIN_COOLDOWN_TICKS, minCooldownTicks);
		CustomStrikeRules.maxPerPlayer = Math.max(0, maxPerPlayer);
		CustomStrikeRules.allowedMoves = normalizeMoves(allowedMoves);
		CustomStrikeRules.allowedFinishers = normalizeFinishers(allowedFinishers);
		revision++;
	}

	public static void reset() {
		apply(true, 1.0, CustomStrikes.MAX_DAMAGE, CustomStrikes.DEFAULT_MIN_COOLDOWN_TICKS, CustomStrikes.DEFAULT_MAX_PER_PLAYER, Collections.emptySet(), Collections.emptySet());
		// apply leaves personalLimit alone, so reset restores it separately.
		personalLimit = CustomStrikes.DEFAULT_MAX_PER_PLAYER;
	}

	public static void setLimitResolver(ToIntFunction<ServerPlayer> resolver) {
		limitResolver = resolver;
	}

	/**
	 * A negative resolver result becomes 0. A resolver that throws a RuntimeException is logged
	 * and replaced by the global maxPerPlayer, so one failing lookup does not stop a sync.
	 */
	public static int maxFor(ServerPlayer player) {
		if (limitResolver == null || player == null) return maxPerPlayer;
		try {
			return Math.max(0, limitResolver.applyAsInt(player));
		} catch (RuntimeException error) {
			LogUtil.error(Env.SERVER, "Custom strike limit resolver failed for {}: {}", player.getGameProfile().getName(), error.toString());
			return maxPerPlayer;
		}
	}

	public static void setRequestCooldownTicks(int ticks) {
		requestCooldownTicks = Math.max(0, ticks);
	}

	/**
	 * Accepts the request and records now, unless this player's last accepted request was fewer
	 * than requestCooldownTicks ago. With the default of 20, requests at 100 and 119 give true
	 * then false, and 120 is accepted again. If now is below the stored value, the check is
	 * skipped and the request passes. A cooldown of 0 accepts every call.
	 */
	public static boolean tryRequest(ServerPlayer player) {
		int now = player.server.getTickCount();
		Integer last = LAST_REQUEST.get(player.getUUID());
		if (last != null && now >= last && (now - last) < requestCooldownTicks) return false;
		LAST_REQUEST.put(player.getUUID(), now);
		return true;
	}

	public static void applyFromServer(boolean enabled, double tpMultiplier, float maxDamage, int minCooldownTicks,
									   int limit, String allowedMoves, String allowedFinishers) {
		// An integrated server already holds the authoritative rules; only a remote client copies them.
		if (ServerLifecycleHooks.getCurrentServer() == null) {
			apply(enabled, tpMultiplier, maxDamage, minCooldownTicks, limit, split(allowedMoves), split(allowedFinishers));
		}
		// The server-computed limit is stored even on an integrated server, and revision increases
		// here whether or not apply ran.
		personalLimit = Math.max(0, limit);
		revision++;
	}

	/**
	 * Uses the same throttle as tryRequest but with a fixed window of
	 * RULES_REQUEST_COOLDOWN_TICKS. A throttled call sends nothing and reports nothing to its
	 * caller.
	 */
	public static void requestSync(ServerPlayer player) {
		int now = player.server.getTickCount();
		Integer last = LAST_RULES_REQUEST.get(player.getUUID());
		if (last != null && now >= last && (now - last) < RULES_REQUEST_COOLDOWN_TICKS) return;
		LAST_RULES_REQUEST.put(player.getUUID(), now);
		syncTo(player);
	}

	/**
	 * Restores the default rules only when no server runs in this process, so a remote server's
	 * rules are cleared while an integrated server keeps its own. The personal limit returns to
	 * the default either way.
	 */
	public static void resetClient() {
		if (ServerLifecycleHooks.getCurrentServer() == null) {
			reset();
		}
		personalLimit = CustomStrikes.DEFAULT_MAX_PER_PLAYER;
		revision++;
	}

	/**
	 * Splits on commas, trims each piece and skips empty ones, so " jab, ,punch " gives [jab,
	 * punch]. Null or blank input gives an empty list.
	 */
	private static List<String> split(String csv) {
		List<String> out = new ArrayList<>();
		if (csv == null || csv.isBlank()) return out;
		for (String part : csv.split(",")) {
			String key = part.trim();
			if (!key.isEmpty()) out.add(key);
		}
		return out;
	}

	/**
	 * Resolves each id through Move.byId, which trims and lowercases it, and keeps the canonical
	 * id. Unknown ids are dropped and duplicates removed in first-seen order. If nothing survives,
	 * the result is the empty set, which isAllowed reads as allow all, so a list of only unknown
	 * ids permits every move.
	 */
	private static Set<String> normalizeMoves(Collection<String> ids) {
		if (ids == null || ids.isEmpty()) return Collections.emptySet();
		Set<String> out = new LinkedHashSet<>();
		for (String id : ids) {
			CustomStrikes.Move move = CustomStrikes.Move.byId(id);
			if (move != null) out.add(move.id());
		}
		return out.isEmpty() ? Collections.emptySet() : Collections.unmodifiableSet(out);
	}

	/**
	 * Follows the same rules as normalizeMoves, applied to finisher ids.
	 */
	private static Set<String> normalizeFinishers(Collection<String> ids) {
		if (ids == null || ids.isEmpty()) return Collections.emptySet();
		Set<String> out = new LinkedHashSet<>();
		for (String id : ids) {
			CustomStrikes.Finisher finisher = CustomStrikes.Finisher.byId(id);
			if (finisher != null) out.add(finisher.id());
		}
		return out.isEmpty() ? Collections.emptySet() : Collections.unmodifiableSet(out);
	}

	/**
	 * Joins the sets with commas so split can rebuild them on the receiving side. The limit slot
	 * carries maxFor(player), not the global cap.
	 */
	public static CustomStrikeRulesS2C toPacket(ServerPlayer player) {
		return new CustomStrikeRulesS2C(enabled, tpMultiplier, maxDamage, minCooldownTicks, maxFor(player),
				String.join(",", allowedMoves), String.join(",", allowedFinishers));
	}

	public static void syncTo(ServerPlayer player) {
		if (player == null) return;
		NetworkHandler.sendToPlayer(toPacket(player), player);
	}

	/**
	 * Builds a separate packet for each player the server's list returns, so the per-player limit
	 * can differ between them.
	 */
	public static void syncToAll(MinecraftServer server) {
		if (server == null) return;
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			syncTo(player);
		}
	}

	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			syncTo(player);
		}
	}

	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		// Removing both throttle entries stops the maps from growing and lets a player who rejoins
		// make a request at once.
		LAST_REQUEST.remove(event.getEntity().getUUID());
		LAST_RULES_REQUEST.remove(event.getEntity().getUUID());
	}

	/**
	 * An empty set is described as "all", matching isAllowed; otherwise the ids are joined with ",
	 * " and lowercased.
	 */
	public static String describe(Set<String> ids) {
		return ids.isEmpty() ? "all" : String.join(", ", ids).toLowerCase(Locale.ROOT);
	}
}
