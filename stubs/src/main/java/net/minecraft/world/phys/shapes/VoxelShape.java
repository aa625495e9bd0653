// Stand-in for Minecraft (block shape; only full or empty).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    public final boolean empty;

    public VoxelShape(boolean empty) {
        this.empty = empty;
    }
}
