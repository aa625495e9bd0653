// Stand-in for Minecraft (living entity with health).
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private static final double GRAVITY = 0.08;
    private float health = 20.0F;
    public float f_20883_, f_20884_, f_20885_, f_20886_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, health); }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    /** Moves by the motion, which gravity pulls down; at the level's floor (y = 0) it stands on the ground and stops. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        net.minecraft.world.phys.Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.x, m_20186_() + motion.y, m_20189_() + motion.z);
        m_6853_(m_20186_() <= 0.0);
        if (m_20096_()) {
            m_6034_(m_20185_(), 0.0, m_20189_());
            m_20256_(net.minecraft.world.phys.Vec3.ZERO);
        } else {
            m_20256_(motion.add(0.0, -GRAVITY, 0.0));
        }
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (health <= 0.0F || f_19802_ > 10) return false;
        m_21153_(health - amount);
        f_19802_ = 20;
        return true;
    }
}
