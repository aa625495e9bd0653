/*
 * Setters for the trans mode flag and trans colour, plus setChanged2.
 */
package com.beldedor.void_power.patched;

public interface IPatchedNetTermAccessor {
    void void_power$SetTransMode2(boolean mode);
    void void_power$SetTransColor2(char color);
    void void_power$setChanged2();
}
