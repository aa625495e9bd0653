// Stand-in for Minecraft (fluid state of a block position).
package net.minecraft.world.level.material;

public class FluidState {
}
