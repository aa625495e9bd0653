/*
 * Holds the thrust head model. The empty register method only forces this class, and so its field,
 * to load.
 */
package com.beldedor.void_power.registries;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.client.VanillaModel;

public class VPModels {

    public static final VanillaModel MRL_TEST_THRUST_HEAD = VanillaModel.create(VoidPower.RL("block/test_thrust/head"));

    public static void register(){}
}
