package com.dragonminez.common.events;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.techniques.StrikeAttackData;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** The mod's events on the Forge bus, for listeners of other mods and add-ons. */
@Getter
public class DMZEvent extends Event {
	private final ServerPlayer player;
	private final StatsData stats;

	protected DMZEvent(ServerPlayer player, StatsData stats) {
		this.player = player;
		this.stats = stats;
	}

	/** Posted before a custom strike is granted; cancel it to deny, or change the limit and TP cost. */
	@Cancelable
	@Getter @Setter
	public static class CustomStrikeCreateEvent extends DMZEvent {
		private final StrikeAttackData strike;
		private final int ownedCustomStrikes;
		private int tpCost;
		private int maxCustomStrikes;
		private String denyMessage;

		public CustomStrikeCreateEvent(ServerPlayer player, StatsData stats, StrikeAttackData strike, int ownedCustomStrikes,
									   int tpCost, int maxCustomStrikes) {
			super(player, stats);
			this.strike = strike;
			this.ownedCustomStrikes = ownedCustomStrikes;
			this.tpCost = tpCost;
			this.maxCustomStrikes = maxCustomStrikes;
		}
	}

	/** Posted once a custom strike is unlocked and paid. */
	@Getter
	public static class CustomStrikeCreatedEvent extends DMZEvent {
		private final StrikeAttackData strike;
		private final int tpCost;

		public CustomStrikeCreatedEvent(ServerPlayer player, StatsData stats, StrikeAttackData strike, int tpCost) {
			super(player, stats);
			this.strike = strike;
			this.tpCost = tpCost;
		}
	}
}
