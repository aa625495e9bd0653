// Stand-in for Minecraft (living entity with health).
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private static final double GRAVITY = 0.08;
    private float health = 20.0F;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, health); }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    /** Moves by the motion, which gravity pulls down; at the level's floor (y = 0) it stands on the ground and stops. */
    @Override
    public void tick() {
        super.tick();
        net.minecraft.world.phys.Vec3 motion = getDeltaMovement();
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        setOnGround(getY() <= 0.0);
        if (onGround()) {
            setPos(getX(), 0.0, getZ());
            setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        } else {
            setDeltaMovement(motion.add(0.0, -GRAVITY, 0.0));
        }
    }

    public boolean hurt(DamageSource source, float amount) {
        // While invulnerableTime is above 10 every hit is refused here; Minecraft still applies
        // any damage beyond the previous hit.
        if (health <= 0.0F || invulnerableTime > 10) return false;
        setHealth(health - amount);
        invulnerableTime = 20;
        return true;
    }
}
