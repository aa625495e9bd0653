// Stand-in for Minecraft (NBT tag).
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
