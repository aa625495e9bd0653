// Stand-in for Minecraft (particle types).
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType CLOUD = new SimpleParticleType();
}
