/*
 * Keeps a direct byte buffer sized from the holder and a fixed texture id, holo/ followed by the
 * holder's identifier. invalidate only marks the cache stale, while cleanup also drops the buffer.
 */
package com.beldedor.void_power.content.block.hologram.buffered.screen_cache;

import com.beldedor.void_power.VoidPower;

import java.nio.ByteBuffer;

import net.minecraft.resources.ResourceLocation;

/**
 * RGBA8 pixels of one holder, rebuilt from the holder on the first getTexture after invalidate.
 */
class ScreenCacheImpl implements IScreenCache {
    private final ICacheHolder holder;
    private final ResourceLocation texture;
    private ByteBuffer pixels;
    private boolean valid;

    ScreenCacheImpl(ICacheHolder holder) {
        this.holder = holder;
        this.texture = VoidPower.RL("holo/" + holder.getIdentifier());
    }

    @Override
    public void invalidate() {
        valid = false;
    }

    @Override
    public void cleanup() {
        pixels = null;
        valid = false;
    }

    @Override
    public ResourceLocation getTexture() {
        if (!valid) {
            int size = holder.getWidth() * holder.getHeight() * 4;
            // Four bytes per pixel, so a 16x8 holder needs 512 bytes. The old buffer is reused
            // while that size is unchanged.
            if (pixels == null || pixels.capacity() != size) pixels = ByteBuffer.allocateDirect(size);
            holder.uploadBuffer(pixels);
            valid = true;
        }
        return texture;
    }
}
