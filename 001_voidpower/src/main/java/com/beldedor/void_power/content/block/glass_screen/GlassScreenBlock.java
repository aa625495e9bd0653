/*
 * Glass screen block: a HorizontalTEBlock bound to GlassScreenTE through its registered type,
 * placed with its front toward the player.
 */
package com.beldedor.void_power.content.block.glass_screen;

import com.beldedor.void_power.content.block.HorizontalTEBlock;
import com.beldedor.void_power.registries.VPTileEntites;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class GlassScreenBlock extends HorizontalTEBlock<GlassScreenTE> {
    public static final String ID = "glass_screen";

    public GlassScreenBlock(BlockBehaviour.Properties properties) {
        super(properties, GlassScreenTE.class, VPTileEntites.GLASS_SCREEN_TE::get, true);
    }
}
