// Stand-in for Minecraft (registry type marker).
package net.minecraft.core;

public interface Registry<T> {
}
