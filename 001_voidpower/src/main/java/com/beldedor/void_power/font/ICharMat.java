/*
 * Read-only one-bit glyph: a per-pixel test plus its fixed width and height.
 */
package com.beldedor.void_power.font;

public interface ICharMat {
    boolean isPixelSet(int x, int y);
    int getWidth();
    int getHeight();
}
