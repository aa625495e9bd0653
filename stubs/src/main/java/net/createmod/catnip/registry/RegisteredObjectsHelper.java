// Stand-in for Catnip (registry key lookup).
package net.createmod.catnip.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class RegisteredObjectsHelper {
    public static ResourceLocation getKeyOrThrow(Item value) {
        throw new IllegalArgumentException("Could not get key for value " + value + "!");
    }
}
