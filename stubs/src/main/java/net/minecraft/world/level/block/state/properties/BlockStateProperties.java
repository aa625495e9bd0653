// Stand-in for Minecraft (shared block state properties).
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final DirectionProperty FACING = new DirectionProperty("facing");
    public static final DirectionProperty HORIZONTAL_FACING = new DirectionProperty("facing");
}
