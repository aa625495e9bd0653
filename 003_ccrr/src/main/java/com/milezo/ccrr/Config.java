/*
 * Builds a common config spec holding two integer distance limits, each defaulting to 128 and kept
 * within 1 to 512 by defineInRange. Static fields initialize top to bottom, so both values are
 * defined on BUILDER before SPEC is built from it.
 */
package com.milezo.ccrr;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue MAX_RANGE = BUILDER
            .comment(
                    "Maximum distance (blocks) for setRedstone/getRedstone offsets.",
                    "Uses Chebyshev distance (cube region): max(|relX|, |relY|, |relZ|) must be <= this value."
            )
            .defineInRange("maxRange", 128, 1, 512);

    public static final ModConfigSpec.IntValue PERIPHERAL_MAX_RANGE = BUILDER
            .comment(
                    "Maximum distance (blocks) for Peripheral Router wrap/call/isPresent offsets.",
                    "Uses Chebyshev distance (cube region): max(|relX|, |relY|, |relZ|) must be <= this value."
            )
            .defineInRange("peripheralMaxRange", 128, 1, 512);

    public static final ModConfigSpec SPEC = BUILDER.build();
}
