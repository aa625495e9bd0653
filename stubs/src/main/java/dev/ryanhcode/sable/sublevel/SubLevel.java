// Stand-in for Sable (a rigid structure: a box of grid blocks with a pose).
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3d;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class SubLevel {
    private final UUID id = UUID.randomUUID();
    protected final Level level;
    public final BlockPos min, max;
    private final Pose3d pose = new Pose3d();
    private final List<SubLevel> connected = new ArrayList<>();

    public SubLevel(Level level, BlockPos min, BlockPos max) {
        this.level = level;
        this.min = min;
        this.max = max;
        pose.rotationPoint().set((min.getX() + max.getX() + 1) / 2.0, (min.getY() + max.getY() + 1) / 2.0, (min.getZ() + max.getZ() + 1) / 2.0);
        pose.position().set(pose.rotationPoint());
    }

    public UUID getUniqueId() { return id; }
    public Pose3d logicalPose() { return pose; }
    public List<SubLevel> getConnected() { return connected; }

    public boolean contains(BlockPos p) {
        return p.getX() >= min.getX() && p.getY() >= min.getY() && p.getZ() >= min.getZ()
                && p.getX() <= max.getX() && p.getY() <= max.getY() && p.getZ() <= max.getZ();
    }
}
