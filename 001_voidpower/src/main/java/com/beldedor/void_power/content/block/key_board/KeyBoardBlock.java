/*
 * Keyboard block: a horizontal block facing the player that holds a KeyBoardTE and reacts to an
 * empty-hand use.
 */
package com.beldedor.void_power.content.block.key_board;

import com.beldedor.void_power.client.gui.KeyBoardScreen;
import com.beldedor.void_power.content.block.HorizontalTEBlock;
import com.beldedor.void_power.registries.VPTileEntites;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class KeyBoardBlock extends HorizontalTEBlock<KeyBoardTE> {
    public static final String ID = "key_board";

    public KeyBoardBlock(BlockBehaviour.Properties properties) {
        super(properties, KeyBoardTE.class, VPTileEntites.KEYBOARD_TE::get, true);
    }

    /** The client opens the keyboard screen for this block; what is typed there reaches the server as input packets. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the client opens the screen, and only when a KeyBoardTE is present. The server does
        // nothing, yet both sides return SUCCESS.
        if (level.isClientSide) withBlockEntityDo(level, pos, KeyBoardScreen::open);
        return InteractionResult.SUCCESS;
    }
}
