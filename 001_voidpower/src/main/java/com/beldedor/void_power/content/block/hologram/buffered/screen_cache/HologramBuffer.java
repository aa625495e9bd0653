/*
 * A frame buffer that can also feed a screen texture cache. Each canvas byte packs four 2-bit
 * channels, which uploadBuffer expands to four bytes per pixel in the given ByteBuffer. The
 * identifier is the cache key and also decides hashCode.
 */
package com.beldedor.void_power.content.block.hologram.buffered.screen_cache;

import java.nio.ByteBuffer;

public class HologramBuffer extends HoloFrameBuffer implements ICacheHolder{
    public HologramBuffer(int width, int height, String identifier){
        super(width, height);
        this.identifier = identifier;
    }

    /**
     * Turns a 2-bit channel level 0..3 into an 8-bit value, level 3 giving 0xFF.
     */
    private static final byte[] channel_mapping = new byte[]{
            (byte) (0 & 0xFF), (byte) (0x78 & 0xFF), (byte) (0xC8 & 0xFF), (byte) (0xFF & 0xFF)
    };

    private final String identifier;


    /**
     * Takes the array as the canvas without checking or copying it; uploadCanva reads width*height
     * bytes from it, so a shorter array throws.
     */
    public void _resizeWithExistBuf(int width, int height, byte[] canvas_buf){
        this.width = width;
        this.height = height;
        this.canva_buf = canvas_buf;
    }

    private void uploadCanva(ByteBuffer buf){
        byte[] canvas = this.canva_buf;
        for(int i = 0, len = this.width * this.height; i < len; ++i){
            byte col = canvas[i];
            // Bits 7-6 are red, 5-4 green, 3-2 blue and 1-0 alpha; the & 0x3 masks drop the sign
            // bits a negative byte brings in. For example 0b11000011 gives r=3, g=0, b=0, a=3,
            // written as FF 00 00 FF. Absolute puts leave the buffer position alone but need
            // width*height*4 bytes of room.
            int r = ((col >> 6) & 0x3);
            int g = ((col >> 4) & 0x3);
            int b = ((col >> 2) & 0x3);
            int a = (col & 0x3);
            buf.put(i * 4, channel_mapping[r]);
            buf.put(i * 4 + 1, channel_mapping[g]);
            buf.put(i * 4 + 2, channel_mapping[b]);
            buf.put(i * 4 + 3, channel_mapping[a]);
        }
    }

    @Override
    public String getIdentifier(){
        return this.identifier;
    }

    @Override
    public void uploadBuffer(ByteBuffer buffer){
        this.uploadCanva(buffer);
    }

    @Override
    public int hashCode(){
        return this.identifier.hashCode();
    }
}
