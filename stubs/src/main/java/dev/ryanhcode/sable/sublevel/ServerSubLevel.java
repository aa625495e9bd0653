// Stand-in for Sable (server sub-level: mass, queued forces, and the tick that runs actors and integrates).
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.force.ForceGroup;
import dev.ryanhcode.sable.api.physics.force.QueuedForceGroup;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.joml.Matrix3d;
import org.joml.Vector3d;

public class ServerSubLevel extends SubLevel {
    private final MassData mass;
    public final RigidBodyHandle handle = new RigidBodyHandle(this);
    private final Map<ForceGroup, QueuedForceGroup> groups = new HashMap<>();

    /** A solid box of the given mass; joins the level's container. */
    public ServerSubLevel(ServerLevel level, BlockPos min, BlockPos max, double mass) {
        super(level, min, max);
        double sx = max.getX() - min.getX() + 1, sy = max.getY() - min.getY() + 1, sz = max.getZ() - min.getZ() + 1;
        this.mass = new MassData(mass, new Matrix3d().scaling(sy * sy + sz * sz, sx * sx + sz * sz, sx * sx + sy * sy).scale(mass / 12));
        SubLevelContainer.getContainer(level).add(this);
    }

    public ServerLevel getLevel() { return (ServerLevel) level; }
    public MassData getMassTracker() { return mass; }

    public QueuedForceGroup getOrCreateQueuedForceGroup(ForceGroup group) {
        return groups.computeIfAbsent(group, g -> new QueuedForceGroup());
    }

    private List<BlockEntitySubLevelActor> actors() {
        List<BlockEntitySubLevelActor> list = new ArrayList<>();
        for (int x = min.getX(); x <= max.getX(); x++)
            for (int y = min.getY(); y <= max.getY(); y++)
                for (int z = min.getZ(); z <= max.getZ(); z++)
                    if (level.getBlockEntity(new BlockPos(x, y, z)) instanceof BlockEntitySubLevelActor a) list.add(a);
        return list;
    }

    /** One game tick: actors' tick, one physics step, queued impulses applied, pose integrated. */
    public void tick(double dt) {
        actors().forEach(a -> a.sable$tick(this));
        actors().forEach(a -> a.sable$physicsTick(this, handle, dt));
        for (QueuedForceGroup g : groups.values()) {
            for (Vector3d[] f : g.queued) handle.applyImpulseAtPoint(f[0], f[1]);
            g.queued.clear();
        }
        handle.integrate(dt);
    }
}
