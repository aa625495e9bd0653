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

        /** The sub-levels whose box of blocks, placed in the world by their pose, reaches into the given box. */
        public Iterable<SubLevel> getAllIntersecting(Level level, dev.ryanhcode.sable.companion.math.BoundingBox3d box) {
            java.util.List<SubLevel> found = new java.util.ArrayList<>();
            for (SubLevel s : SubLevelContainer.getContainer(level).getAll()) {
                org.joml.Vector3d lo = new org.joml.Vector3d(Double.MAX_VALUE), hi = new org.joml.Vector3d(-Double.MAX_VALUE);
                for (int i = 0; i < 8; i++) {
                    org.joml.Vector3d c = new org.joml.Vector3d((i & 1) == 0 ? s.min.getX() : s.max.getX() + 1,
                            (i & 2) == 0 ? s.min.getY() : s.max.getY() + 1, (i & 4) == 0 ? s.min.getZ() : s.max.getZ() + 1);
                    s.logicalPose().orientation().transform(c.sub(s.logicalPose().rotationPoint())).add(s.logicalPose().position());
                    lo.min(c);
                    hi.max(c);
                }
                if (new net.minecraft.world.phys.AABB(lo.x, lo.y, lo.z, hi.x, hi.y, hi.z).intersects(box.box())) found.add(s);
            }
            return found;
        }
    }
}
