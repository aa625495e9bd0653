/*
 * Each value becomes its own compound with components under "x", "y", "z" (plus "w" for
 * quaternions), and each writer has a reader that reads the same keys back. Block positions are
 * stored as ints, Vector3f as floats and the rest as doubles, so a tag should go back through the
 * reader that matches its writer. A missing key reads as zero through CompoundTag's getters, so an
 * empty tag yields the origin or an all-zero vector.
 */
package com.beldedor.void_power.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3f;

/**
 * Positions, vectors and rotations to and from compound tags.
 */
public class NBTUtils {
    public static CompoundTag toNbt(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("x", pos.getX());
        tag.putInt("y", pos.getY());
        tag.putInt("z", pos.getZ());
        return tag;
    }

    public static BlockPos getBlockPos(CompoundTag tag) {
        return new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
    }

    public static CompoundTag toNbt(Vector3dc v) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("x", v.x());
        tag.putDouble("y", v.y());
        tag.putDouble("z", v.z());
        return tag;
    }

    public static Vector3d toVector3d(CompoundTag tag) {
        return new Vector3d(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"));
    }

    public static CompoundTag toNbt(float x, float y, float z) {
        CompoundTag tag = new CompoundTag();
        tag.putFloat("x", x);
        tag.putFloat("y", y);
        tag.putFloat("z", z);
        return tag;
    }

    public static Vector3f toVector3f(CompoundTag tag) {
        return new Vector3f(tag.getFloat("x"), tag.getFloat("y"), tag.getFloat("z"));
    }

    /**
     * The four components are stored as they are, without normalizing, so the reader returns a
     * quaternion of the same length that was written.
     */
    public static CompoundTag toNbt(Quaterniond q) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("x", q.x);
        tag.putDouble("y", q.y);
        tag.putDouble("z", q.z);
        tag.putDouble("w", q.w);
        return tag;
    }

    public static Quaterniond toQuaterniond(CompoundTag tag) {
        return new Quaterniond(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"), tag.getDouble("w"));
    }
}
