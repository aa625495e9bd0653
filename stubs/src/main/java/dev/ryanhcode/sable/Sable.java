// Stand-in for Sable (entry: helper that finds the sub-level holding a block).
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Sable {
    public static final Helper HELPER = new Helper();

    public static class Helper {
        public SubLevel getContaining(Level level, BlockPos pos) {
            for (SubLevel s : SubLevelContainer.getContainer(level).getAll()) {
                if (s.contains(pos)) return s;
            }
            return null;
        }
    }
}
