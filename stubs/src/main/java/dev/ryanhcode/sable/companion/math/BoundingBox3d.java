// Stand-in for Sable (double-precision bounding box).
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.AABB;

public record BoundingBox3d(AABB box) {
}
