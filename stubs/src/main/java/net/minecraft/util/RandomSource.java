// Stand-in for Minecraft (random source).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float nextFloat();

    static RandomSource create() {
        Random random = new Random();
        return random::nextFloat;
    }
}
