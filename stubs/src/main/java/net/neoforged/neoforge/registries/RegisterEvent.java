// Stand-in for NeoForge (registration event; registered objects kept by key).
package net.neoforged.neoforge.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    /**
     * A static store exists only in this stub; NeoForge's RegisterEvent keeps no such map.
     */
    static final Map<ResourceKey<?>, Object> VALUES = new HashMap<>();
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> value) {
        if (!key.equals(registryKey)) return;
        T object = value.get();
        VALUES.put(ResourceKey.create(key, id), object);
        net.minecraft.core.MappedRegistry<T> registry = net.minecraft.core.registries.BuiltInRegistries.byKey(key);
        if (registry != null) registry.register(id, object);
    }
}
