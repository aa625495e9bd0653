// Stand-in for Sable (point impulses queued during a physics tick, applied when it ends).
package dev.ryanhcode.sable.api.physics.force;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3d;

public class QueuedForceGroup {
    public final List<Vector3d[]> queued = new ArrayList<>();

    public void applyAndRecordPointForce(Vector3d gridPos, Vector3d localImpulse) {
        queued.add(new Vector3d[]{gridPos, localImpulse});
    }
}
