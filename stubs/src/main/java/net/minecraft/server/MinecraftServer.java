// Stand-in for Minecraft (server with tick counter and player list).
package net.minecraft.server;

import java.util.function.BooleanSupplier;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final java.util.List<net.minecraft.server.level.ServerLevel> levels = new java.util.ArrayList<>();
    private int tickCount;

    /** The host adds each level it creates at start. */
    public void addLevel(net.minecraft.server.level.ServerLevel level) {
        levels.add(level);
    }

    public int getTickCount() {
        return tickCount;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        levels.forEach(net.minecraft.world.level.Level::tickEntities);
    }
}
