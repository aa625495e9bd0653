/*
 * Block item for blocks that implement IMultiBlockCore. Placement moves to the position the core
 * computes from the clicked position and face. It is allowed only when both the normal block-item
 * check and the structure's availability check pass for the player, level, position and placement
 * direction. Any other block makes both overrides throw.
 */
package com.beldedor.void_power.content.item;

import com.beldedor.void_power.content.block.multi_block_structure.IMultiBlockCore;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MultiBlockItem extends BlockItem {
    public MultiBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Nullable
    public BlockPlaceContext updatePlacementContext(@NotNull BlockPlaceContext context) {
        if(this.getBlock() instanceof IMultiBlockCore core){
            return BlockPlaceContext.at(context, core.mergePosForPlacement(context.getClickedPos(), context.getClickedFace()), context.getClickedFace());
        }
        else{
            throw new RuntimeException("Not IMultiBlockCore not implemented.");
        }
    }

    @Override
    protected boolean canPlace(BlockPlaceContext context, BlockState state) {
        if(this.getBlock() instanceof IMultiBlockCore core){
            // The && short-circuits, so the structure availability check runs only after the
            // ordinary placement check has succeeded.
            return super.canPlace(context, state) && core.getMultiBlockStructure().checkAvailability(
                    context.getPlayer(), context.getLevel(), context.getClickedPos(), core.getPlacementDirection(context));
        }
        else{
            throw new RuntimeException("Not IMultiBlockCore not implemented.");
        }
    }
}
