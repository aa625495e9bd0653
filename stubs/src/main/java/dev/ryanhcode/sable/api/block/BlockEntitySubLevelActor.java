// Stand-in for Sable (block entity ticked by the sub-level holding it, on game and physics ticks).
package dev.ryanhcode.sable.api.block;

import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

public interface BlockEntitySubLevelActor {
    default void sable$tick(ServerSubLevel subLevel) {}
    default void sable$physicsTick(ServerSubLevel subLevel, RigidBodyHandle handle, double timeStep) {}
}
