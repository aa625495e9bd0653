/*
 * Declares the redstone router block: it creates a RedstoneRouterBE, gives that entity a ticker
 * that runs only on the server, and clears all of the entity's outputs when the block is replaced
 * by a different block.
 */
package com.milezo.ccrr.block;

import com.milezo.ccrr.CCRelativeRouting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds a {@link RedstoneRouterBE}, ticks it on the server so saved outputs are re-applied, and
 * releases every output when the block is removed.
 */
public class RedstoneRouterBlock extends Block implements EntityBlock {

    public RedstoneRouterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RedstoneRouterBE(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide() || type != CCRelativeRouting.REDSTONE_ROUTER_BE.get()) return null;
        return (BlockEntityTicker<T>) (BlockEntityTicker<RedstoneRouterBE>) RedstoneRouterBE::tick;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change that keeps the same block, such as a property update, skips clearAll. The
        // block entity is read before super.onRemove, which removes it when the block changes.
        if (state.getBlock() != newState.getBlock() && level.getBlockEntity(pos) instanceof RedstoneRouterBE be) {
            be.clearAll();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
