package com.beldedor.void_power.content.block.hologram.buffered.screen_cache;

import net.minecraft.resources.ResourceLocation;

/**
 * Describes a cached screen texture built from an ICacheHolder that can be marked stale, freed, or
 * asked for its texture; create returns a ScreenCacheImpl.
 */
public interface IScreenCache {
    void invalidate();
    void cleanup();
    ResourceLocation getTexture();

    static IScreenCache create(ICacheHolder holder){
        return new ScreenCacheImpl(holder);
    }
}
