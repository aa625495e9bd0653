/*
 * Getter and setter pairs for a boolean trans mode and a char trans colour.
 */
package com.beldedor.void_power.patched;

public interface IPatchedTermAccessor {
    boolean void_power$GetTransMode();
    char void_power$GetTransColor();
    void void_power$SetTransMode(boolean mode);
    void void_power$SetTransColor(char color);
}
