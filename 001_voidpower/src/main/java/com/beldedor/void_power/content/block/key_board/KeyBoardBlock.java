package com.beldedor.void_power.content.block.key_board;

import com.beldedor.void_power.content.block.HorizontalTEBlock;
import com.beldedor.void_power.registries.VPTileEntites;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class KeyBoardBlock extends HorizontalTEBlock<KeyBoardTE> {
    public static final String ID = "key_board";

    public KeyBoardBlock(BlockBehaviour.Properties properties) {
        super(properties, KeyBoardTE.class, VPTileEntites.KEYBOARD_TE::get, true);
    }
}
