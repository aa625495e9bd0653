/*
 * Hologram block: a HorizontalTEBlock bound to HologramTE through its registered type, placed with
 * its front toward the player.
 */
package com.beldedor.void_power.content.block.hologram.buffered;

import com.beldedor.void_power.content.block.HorizontalTEBlock;
import com.beldedor.void_power.registries.VPTileEntites;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class HologramBlock extends HorizontalTEBlock<HologramTE> {
    public static final String ID = "hologram";

    public HologramBlock(BlockBehaviour.Properties properties) {
        super(properties, HologramTE.class, VPTileEntites.HOLOGRAM_TE::get, true);
    }
}
