// Stand-in for Minecraft (server level).
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public ServerLevel(net.minecraft.resources.ResourceKey<Level> dimension) {
        super(false, dimension);
    }
}
