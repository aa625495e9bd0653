/*
 * Holds a hologram canvas as one byte per pixel, width by height, and reallocates it on resize,
 * capped at MAX_SIZE pixels.
 */
package com.beldedor.void_power.content.block.hologram.buffered.screen_cache;

import java.util.Arrays;

public class HoloFrameBuffer {
    public byte[] canva_buf;
    protected int width;
    protected int height;

    public HoloFrameBuffer(int width, int height) {
        this.resize(width, height, true);
    }

    public static final int MAX_SIZE = 1024 * 384;

    /**
     * Returns 0 when the size is unchanged or a new array was set, 1 for a non-positive side and 2
     * when the area passes MAX_SIZE; on 1 or 2 the old canvas stays. A real resize always makes a
     * new array, so old pixels are not kept.
     */
    public int resize(int width, int height, boolean clean) {
        if (width == this.width && height == this.height) return 0;
        if (width <= 0 || height <= 0) return 1;
        if (width * height > MAX_SIZE) return 2;

        this.width = width;
        this.height = height;
        byte[] buf = new byte[width * height];
        if (clean) {
            Arrays.fill(buf, (byte) 0x6d);
        }
        this.canva_buf = buf;
        return 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
