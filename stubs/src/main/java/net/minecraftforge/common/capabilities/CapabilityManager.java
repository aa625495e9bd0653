// Stand-in for Forge (one capability handle per type name).
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public enum CapabilityManager {
    INSTANCE;

    private final Map<String, Capability<?>> providers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return (Capability<T>) INSTANCE.get(token.getType());
    }

    Capability<?> get(String name) {
        return providers.computeIfAbsent(name, Capability::new);
    }
}
