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
    private final RandomSource random = RandomSource.m_216327_();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    public float f_19860_;
    public int f_19802_;
    public int f_19797_;
    public boolean f_19862_;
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
    public Vec3 getEyePosition() { return new Vec3(x, y + m_20206_() * 0.85, z); }
    public Vec3 getForward() { return m_20154_(); }
    public net.minecraft.world.level.ChunkPos chunkPosition() { return new net.minecraft.world.level.ChunkPos(new net.minecraft.core.BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z))); }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public RandomSource m_217043_() { return random; }
    public UUID m_20148_() { return uuid; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public Vec3 m_20154_() { return Vec3.directionFromRotation(xRot, yRot); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public float m_20206_() { return type != null ? type.height() : 1.8F; }
    public float m_20205_() { return type != null ? type.width() : 0.6F; }
    public boolean m_6084_() { return !removed; }
    public void m_146870_() { this.removed = true; }
    public boolean m_213877_() { return removed; }

    /** One tick of the entity; it counts its age. */
    public void m_8119_() {
        f_19797_++;
    }
    private boolean shiftKeyDown;
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public DamageSources m_269291_() { return new DamageSources(); }
}
