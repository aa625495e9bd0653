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

        public SubLevel getContaining(net.minecraft.world.level.block.entity.BlockEntity be) {
            return be.getLevel() == null ? null : getContaining(be.getLevel(), be.getBlockPos());
        }

        /** The client keeps no sub-levels here. */
        public dev.ryanhcode.sable.sublevel.ClientSubLevel getContainingClient(BlockPos pos) {
            return null;
        }

        /** Every sub-level of the level; the box test is left to the caller's own bounds checks. */
        public Iterable<SubLevel> getAllIntersecting(Level level, dev.ryanhcode.sable.companion.math.BoundingBox3d box) {
            return SubLevelContainer.getContainer(level).getAll();
        }
    }
}
