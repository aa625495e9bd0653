package com.milezo.ccrr;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * Stores redstone signals injected by Redstone Router BlockEntities.
 * Per level and per block position, maintains injected power for each of 6 directions.
 * Uses WeakHashMap keyed by Level so that signals are cleaned up when a dimension unloads.
 */
public class InjectedSignalStorage {
    /**
     * Keyed weakly by Level so a dropped Level frees its signals; each int[6] holds one power
     * value per Direction ordinal.
     */
    private static final Map<Level, Map<BlockPos, int[]>> DATA = new WeakHashMap<>();

    /**
     * Power at or below zero clears that face, and when all six faces are zero the whole entry is
     * removed so the map stays small. Power above 15 is clamped, so 20 is stored as 15.
     */
    public static void set(Level level, BlockPos pos, Direction dir, int power) {
        Map<BlockPos, int[]> levelData = DATA.computeIfAbsent(level, k -> new HashMap<>());
        if (power <= 0) {
            int[] signals = levelData.get(pos);
            if (signals != null) {
                signals[dir.ordinal()] = 0;
                boolean allZero = true;
                for (int s : signals) {
                    if (s != 0) { allZero = false; break; }
                }
                if (allZero) levelData.remove(pos);
            }
        } else {
            // immutable() is needed because a mutable BlockPos key could change after insertion
            // and corrupt the HashMap.
            levelData.computeIfAbsent(pos.immutable(), k -> new int[6])[dir.ordinal()] = Math.min(15, power);
        }
    }

    /**
     * No outer DATA.computeIfAbsent, so a lookup miss creates no empty map.
     */
    public static int get(Level level, BlockPos pos, Direction dir) {
        // Returns 0 for an unknown level, position or face, the same as no injected signal.
        Map<BlockPos, int[]> levelData = DATA.get(level);
        if (levelData == null) return 0;
        int[] signals = levelData.get(pos);
        if (signals == null) return 0;
        return signals[dir.ordinal()];
    }
}
