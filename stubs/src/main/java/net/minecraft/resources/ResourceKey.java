// Stand-in for Minecraft (registry key).
package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * Keys are plain records here, while Minecraft interns them as shared instances.
 */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return new ResourceKey<>(registryKey.location(), location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "root"), location);
    }

    public ResourceLocation registry() {
        return registry;
    }

    public ResourceLocation location() {
        return location;
    }
}
