// Stand-in for Minecraft (level access used by block callbacks).
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
    boolean isClientSide();
}
