// Stand-in for Minecraft (server with tick counter and player list).
package net.minecraft.server;

import java.util.function.BooleanSupplier;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public int m_129921_() {
        return tickCount;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public void m_5705_(BooleanSupplier hasTimeLeft) {
        tickCount++;
    }
}
