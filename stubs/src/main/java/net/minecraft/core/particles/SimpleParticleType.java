// Stand-in for Minecraft (particle type without options).
package net.minecraft.core.particles;

public class SimpleParticleType {
    public SimpleParticleType getType() {
        return this;
    }
}
