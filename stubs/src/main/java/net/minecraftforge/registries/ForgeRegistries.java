// Stand-in for Forge (vanilla registries as called).
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create();

    /**
     * Each registry starts empty, without Forge's vanilla entries, so getValue gives null for
     * vanilla ids.
     */
    private static <V> IForgeRegistry<V> create() {
        Map<ResourceLocation, V> entries = new HashMap<>();
        return new IForgeRegistry<>() {
            @Override
            public void register(ResourceLocation key, V value) {
                if (entries.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration " + key);
            }

            @Override
            public V getValue(ResourceLocation key) {
                return entries.get(key);
            }
        };
    }
}
