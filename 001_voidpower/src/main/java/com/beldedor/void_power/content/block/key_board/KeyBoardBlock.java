package com.beldedor.void_power.content.block.key_board;

import com.beldedor.void_power.registries.VPTileEntites;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class KeyBoardBlock extends HorizontalDirectionalBlock implements IBE<KeyBoardTE> {
    public static final String ID = "key_board";
    private static final MapCodec<KeyBoardBlock> CODEC = simpleCodec(KeyBoardBlock::new);

    public KeyBoardBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
        super.createBlockStateDefinition(builder);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public Class<KeyBoardTE> getBlockEntityClass() {
        return KeyBoardTE.class;
    }

    @Override
    public BlockEntityType<? extends KeyBoardTE> getBlockEntityType() {
        return VPTileEntites.KEYBOARD_TE.get();
    }
}
