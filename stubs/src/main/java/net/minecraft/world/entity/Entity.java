// Stand-in for Minecraft (entity: position, rotation, motion, level, Forge capabilities).
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final RandomSource random = RandomSource.create();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    public float xRotO;
    public int invulnerableTime;
    public int tickCount;
    public boolean horizontalCollision;
    private boolean onGround;
    private boolean removed;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final List<ICapabilityProvider> capabilities;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        this.capabilities = List.copyOf(event.getCapabilities().values());
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        if (!cap.isRegistered()) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities) {
            LazyOptional<T> found = provider.getCapability(cap, null);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public Level level() { return level; }
    /**
     * Eyes sit at 0.85 of the box height for every entity here, so 1.53 for a player; in Minecraft
     * a standing player's eyes are at 1.62.
     */
    public Vec3 getEyePosition() { return new Vec3(x, y + getBbHeight() * 0.85, z); }
    public Vec3 getForward() { return getLookAngle(); }
    public net.minecraft.world.level.ChunkPos chunkPosition() { return new net.minecraft.world.level.ChunkPos(new net.minecraft.core.BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z))); }
    public EntityType<?> getType() { return type; }
    public RandomSource getRandom() { return random; }
    public UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public float getBbHeight() { return type != null ? type.height() : 1.8F; }
    public float getBbWidth() { return type != null ? type.width() : 0.6F; }
    public boolean isAlive() { return !removed; }
    public void discard() { this.removed = true; }
    public boolean isRemoved() { return removed; }

    /** One tick of the entity; it counts its age. */
    public void tick() {
        tickCount++;
    }
    private boolean shiftKeyDown;
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public DamageSources damageSources() { return new DamageSources(); }
}
