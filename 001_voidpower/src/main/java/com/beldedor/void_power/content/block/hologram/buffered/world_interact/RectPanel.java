/*
 * Tests a ray against a w by h rectangle centred at position, turned by rotation and facing local
 * +Z. Q, V, V2 and V3 are scratch values reused on each call, so calls on one panel must not
 * overlap.
 */
package com.beldedor.void_power.content.block.hologram.buffered.world_interact;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector2d;
import org.joml.Vector3d;

public class RectPanel {
    public final Quaterniond rotation = new Quaterniond();
    public final Vector3d position = new Vector3d();

    final Quaterniond Q = new Quaterniond();
    final Vector3d V = new Vector3d();
    final Vector3d V2 = new Vector3d();
    final Vector3d V3 = new Vector3d();

    protected final Vector3d NORMAL = new Vector3d(0,0,1);

    public float w = 1;
    public float h = 1;

    public boolean ifRayCastToIt(Vec3 start, Vec3 ray, double limitSqr, Vector3d hitPos, Vector2d hitOnPanel){
        // Recomputes the world-space normal from rotation on every call, so a rotation change
        // takes effect at once.
        NORMAL.set(0,0,1).rotate(rotation).normalize();

        this.V.set(start.x, start.y, start.z).sub(this.position);
        this.V2.set(ray.x, ray.y, ray.z);
        // t is where the ray meets the plane, in multiples of the ray vector; InteractManager
        // passes a normalized direction, so t is a distance and can be compared with limitSqr as
        // t*t.
        double t = -NORMAL.dot(V) / NORMAL.dot(V2);

        this.V3.set(V2).mul(t).add(V);
        rotation.invert(Q);
        V3.rotate(Q);

        // Only hits in front of the start and within the limit count, and points exactly on an
        // edge miss.
        if(t > 0 && t * t <= limitSqr){
            double hw = this.w / 2, hh = this.h / 2;
            if( (Math.abs(V3.x) < hw) && (Math.abs(V3.y) < hh) ){
                hitPos.set(V3);
                // Maps to 0..1 from the top-left: local x=-hw gives u=0, and y=+hh gives v=0
                // because y is flipped.
                hitOnPanel.set((V3.x + hw) / w, (-V3.y + hh) / h);
                return true;
            }
        }

        return false;
    }
}
