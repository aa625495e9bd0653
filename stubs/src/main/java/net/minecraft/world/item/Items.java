// Stand-in for Minecraft (vanilla items).
package net.minecraft.world.item;

public class Items {
    public static final Item CLOCK = new Item(new Item.Properties());
}
