package com.beldedor.void_power.content.block.hologram.buffered.screen_cache;

import java.nio.ByteBuffer;

/**
 * Describes a pixel source that a screen cache can size, key by identifier and copy into a
 * ByteBuffer.
 */
public interface ICacheHolder {
    int getWidth();
    int getHeight();
    String getIdentifier();
    //mapping color before upload
    void uploadBuffer(ByteBuffer buffer);
}
