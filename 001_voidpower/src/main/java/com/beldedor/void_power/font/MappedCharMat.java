/*
 * Glyph view into a FontHolder's shared bitmap, addressed by the code point's offset from the
 * font's first character.
 */
package com.beldedor.void_power.font;

public class MappedCharMat implements ICharMat{

    private final FontHolder holder;
    private final int index;

    public MappedCharMat(FontHolder holder, int codePoint){
        this.holder = holder;
        this.index = codePoint - holder.firstChar;
    }

    @Override
    public boolean isPixelSet(int x, int y) {
        // Bits run most significant first, so x=10 reads byte 1 of the row, bit 7-2=5.
        int byteIdx = index * holder.bytesPerChar + y * holder.bytesPerRow + (x / 8);
        int bitIdx = 7 - (x % 8);
        return (holder.bitmapData[byteIdx] & (1 << bitIdx)) != 0;
    }

    @Override
    public int getWidth() {
        return holder.width;
    }

    @Override
    public int getHeight() {
        return holder.height;
    }
}
