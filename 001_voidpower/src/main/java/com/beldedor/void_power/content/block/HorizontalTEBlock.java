/*
 * Generic horizontal-facing block that carries a block entity of type T. It adds FACING and sets
 * it at placement from the player's look direction and the facePlayer flag. It answers Create's
 * IBE queries with the class and the lazily resolved type passed in.
 */
package com.beldedor.void_power.content.block;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Horizontal block holding one block entity; placed facing the player, or away from them when
 * facePlayer is false.
 */
public class HorizontalTEBlock<T extends BlockEntity> extends HorizontalDirectionalBlock implements IBE<T> {
    private final Class<T> beClass;
    /**
     * A supplier, so the block can be built before its block entity type exists; it is resolved
     * only in getBlockEntityType.
     */
    private final Supplier<BlockEntityType<T>> beType;
    private final boolean facePlayer;

    public HorizontalTEBlock(BlockBehaviour.Properties properties, Class<T> beClass, Supplier<BlockEntityType<T>> beType, boolean facePlayer) {
        super(properties);
        this.beClass = beClass;
        this.beType = beType;
        this.facePlayer = facePlayer;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
        super.createBlockStateDefinition(builder);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // For a player looking north, facePlayer gives FACING south, so the front points back at
        // them; without it FACING is north.
        return defaultBlockState().setValue(FACING, facePlayer ? context.getHorizontalDirection().getOpposite() : context.getHorizontalDirection());
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        // Rebuilt blocks keep this instance's block entity class, type supplier and facing rule.
        return simpleCodec(properties -> new HorizontalTEBlock<>(properties, beClass, beType, facePlayer));
    }

    @Override
    public Class<T> getBlockEntityClass() {
        return beClass;
    }

    @Override
    public BlockEntityType<? extends T> getBlockEntityType() {
        return beType.get();
    }
}
