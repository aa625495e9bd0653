// Stand-in for Minecraft (immutable 3D vector).
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;
    /** The same coordinates under their Mojang names. */
    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 add(Vec3 o) { return m_82549_(o); }
    public Vec3 normalize() { return m_82541_(); }

    public double distanceTo(Vec3 o) {
        return Math.sqrt(m_82546_(o).m_82556_());
    }

    public static Vec3 m_82498_(float xRot, float yRot) {
        float yc = (float) Math.cos(-yRot * (Math.PI / 180F) - Math.PI);
        float ys = (float) Math.sin(-yRot * (Math.PI / 180F) - Math.PI);
        float xc = (float) -Math.cos(-xRot * (Math.PI / 180F));
        float xs = (float) Math.sin(-xRot * (Math.PI / 180F));
        return new Vec3(ys * xc, xs, yc * xc);
    }

    public Vec3 m_82546_(Vec3 o) { return new Vec3(f_82479_ - o.f_82479_, f_82480_ - o.f_82480_, f_82481_ - o.f_82481_); }
    public Vec3 m_82549_(Vec3 o) { return new Vec3(f_82479_ + o.f_82479_, f_82480_ + o.f_82480_, f_82481_ + o.f_82481_); }
    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }
    public Vec3 m_82490_(double s) { return new Vec3(f_82479_ * s, f_82480_ * s, f_82481_ * s); }
    public double m_82556_() { return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_; }

    public Vec3 m_82541_() {
        double len = Math.sqrt(m_82556_());
        return len < 1.0E-4 ? f_82478_ : new Vec3(f_82479_ / len, f_82480_ / len, f_82481_ / len);
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "(%.2f, %.2f, %.2f)", f_82479_, f_82480_, f_82481_);
    }
}
