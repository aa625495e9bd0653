package com.dragonminez.client.gui.character;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Shared lookups of the technique creators. */
@OnlyIn(Dist.CLIENT)
public final class TechniqueDraft {
	private TechniqueDraft() {}

	/** The local player's stats as last synced, or null before a player exists. */
	public static StatsData localStats() {
		LocalPlayer player = Minecraft.getInstance().player;
		return player == null ? null : StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
	}
}
