/*
 * Parses a bitmap font blob laid out as a four-byte magic, then width and height bytes, then
 * little-endian 16-bit first char, last char and count. Packed 1-bit glyph rows follow from byte
 * 12.
 */
package com.beldedor.void_power.font;

public class FontHolder {
    public final int width;
    public final int height;
    public final int firstChar;
    public final int lastChar;
    public final int charCount;
    public final byte[] bitmapData;

    public final int bytesPerChar;
    public final int bytesPerRow;

    public FontHolder(byte[] data) {
        // 校验魔数
        String magic = new String(data, 0, 4);
        if (!"FONT".equals(magic)) {
            throw new IllegalArgumentException("Invalid font file magic: " + magic);
        }

        // 解析头部信息
        this.width = data[4] & 0xFF;
        this.height = data[5] & 0xFF;
        this.firstChar = (data[6] & 0xFF) | ((data[7] & 0xFF) << 8);
        this.lastChar = (data[8] & 0xFF) | ((data[9] & 0xFF) << 8);
        this.charCount = (data[10] & 0xFF) | ((data[11] & 0xFF) << 8);

        // Rows are padded to whole bytes: width 12 gives (12+7)/8 = 2 bytes per row, and with
        // height 16 each glyph takes 32 bytes.
        this.bytesPerRow = (width + 7) / 8; // 向上取整
        this.bytesPerChar = bytesPerRow * height;

        int expectedSize = charCount * bytesPerChar;
        bitmapData = new byte[expectedSize];
        System.arraycopy(data, 12, bitmapData, 0, expectedSize);
    }

    public MappedCharMat getCharMat(int codePoint){
        int index = codePoint - firstChar;
        // Code points below firstChar, or at firstChar+charCount and beyond, return null, which
        // BuiltInFontLib treats as a miss.
        if (index < 0 || index >= charCount) {
            return null;
        }
        return new MappedCharMat(this, codePoint);
    }


}
