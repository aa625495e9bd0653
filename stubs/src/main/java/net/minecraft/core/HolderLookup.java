// Stand-in for Minecraft (registry lookup passed to NBT save/load).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
