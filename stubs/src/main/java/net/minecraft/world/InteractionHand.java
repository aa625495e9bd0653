// Stand-in for Minecraft (hand holding an item).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
