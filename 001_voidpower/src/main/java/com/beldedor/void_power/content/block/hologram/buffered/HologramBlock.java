package com.beldedor.void_power.content.block.hologram.buffered;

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

public class HologramBlock extends HorizontalDirectionalBlock implements IBE<HologramTE> {
    public static final String ID = "hologram";
    private static final MapCodec<HologramBlock> CODEC = simpleCodec(HologramBlock::new);

    public HologramBlock(BlockBehaviour.Properties properties) {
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
    public Class<HologramTE> getBlockEntityClass() {
        return HologramTE.class;
    }

    @Override
    public BlockEntityType<? extends HologramTE> getBlockEntityType() {
        return VPTileEntites.HOLOGRAM_TE.get();
    }
}
