// Stand-in for Minecraft (immutable 3D vector).
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceTo(Vec3 o) {
        return Math.sqrt(subtract(o).lengthSqr());
    }

    /**
     * Uses exact Math trig, where Minecraft's Mth table lookup gives slightly different values.
     */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        float yc = (float) Math.cos(-yRot * (Math.PI / 180F) - Math.PI);
        float ys = (float) Math.sin(-yRot * (Math.PI / 180F) - Math.PI);
        float xc = (float) -Math.cos(-xRot * (Math.PI / 180F));
        float xs = (float) Math.sin(-xRot * (Math.PI / 180F));
        return new Vec3(ys * xc, xs, yc * xc);
    }

    public Vec3 subtract(Vec3 o) { return new Vec3(x - o.x, y - o.y, z - o.z); }
    public Vec3 add(Vec3 o) { return new Vec3(x + o.x, y + o.y, z + o.z); }
    public Vec3 add(double x, double y, double z) { return new Vec3(this.x + x, this.y + y, this.z + z); }
    public Vec3 scale(double s) { return new Vec3(x * s, y * s, z * s); }
    public double lengthSqr() { return x * x + y * y + z * z; }

    public Vec3 normalize() {
        double len = Math.sqrt(lengthSqr());
        return len < 1.0E-4 ? ZERO : new Vec3(x / len, y / len, z / len);
    }

    /**
     * Rounds to two decimals; Minecraft prints the full doubles.
     */
    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "(%.2f, %.2f, %.2f)", x, y, z);
    }
}
