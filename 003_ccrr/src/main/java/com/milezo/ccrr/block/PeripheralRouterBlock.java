/*
 * Declares a block whose only job is to create a PeripheralRouterBE at its position; it supplies
 * no ticker, so that block entity is never ticked.
 */
package com.milezo.ccrr.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds a {@link PeripheralRouterBE}; the router needs no ticking.
 */
public class PeripheralRouterBlock extends Block implements EntityBlock {

    public PeripheralRouterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The game calls this whenever the block is placed or loaded, to get the block entity for that
     * position.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PeripheralRouterBE(pos, state);
    }
}
