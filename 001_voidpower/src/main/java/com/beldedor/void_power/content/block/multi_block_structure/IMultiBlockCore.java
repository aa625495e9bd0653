/*
 * Contract for a multiblock core block: placement direction and position, access to its structure,
 * and hooks that port blocks call.
 */
package com.beldedor.void_power.content.block.multi_block_structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;

public interface IMultiBlockCore {
    public Direction getPlacementDirection(BlockPlaceContext context);
    public BlockPos mergePosForPlacement(BlockPos pos, Direction face);
    public MultiBlockStructure getMultiBlockStructure();

    /**
     * Port blocks call this on the server when they are removed, passing the core's position and
     * the port's own.
     */
    public void onStuffingRemove(LevelAccessor levelAccessor, BlockPos corePos, BlockPos removePos);

    public void beforeAssembly(LevelAccessor level, BlockPos coreBlockPos);
}
