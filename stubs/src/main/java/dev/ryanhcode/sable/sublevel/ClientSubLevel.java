// Stand-in for Sable (client copy of a sub-level).
package dev.ryanhcode.sable.sublevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ClientSubLevel extends SubLevel {
    public ClientSubLevel(Level level, BlockPos min, BlockPos max) {
        super(level, min, max);
    }
}
