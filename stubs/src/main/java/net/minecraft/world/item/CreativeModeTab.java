// Stand-in for Minecraft (creative tab).
package net.minecraft.world.item;

public class CreativeModeTab {
}
