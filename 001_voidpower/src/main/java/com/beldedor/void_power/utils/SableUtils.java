package com.beldedor.void_power.utils;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import org.joml.Vector3d;

/**
 * Helpers over sub-levels: the chain of joined bodies and sub-level to world positions.
 */
public class SableUtils {
    /**
     * Every sub-level joined to start, start first; a sub-level the stop test accepts ends its
     * branch and is left out.
     */
    public static Collection<SubLevel> getConnectedChain(SubLevel start, Predicate<SubLevel> stop) {
        List<SubLevel> chain = new ArrayList<>();
        List<SubLevel> open = new ArrayList<>(List.of(start));
        while (!open.isEmpty()) {
            SubLevel s = open.remove(open.size() - 1);
            if (chain.contains(s) || stop.test(s)) continue;
            chain.add(s);
            open.addAll(s.getConnected());
        }
        return chain;
    }

    /**
     * dest = orientation · (src − rotationPoint) + position; src and dest may be the same vector.
     */
    public static Vector3d subLevelPosToWorld(Vector3d src, SubLevel subLevel, Vector3d dest) {
        Pose3d pose = subLevel.logicalPose();
        return dest.set(src).sub(pose.rotationPoint()).rotate(pose.orientation()).add(pose.position());
    }
}
