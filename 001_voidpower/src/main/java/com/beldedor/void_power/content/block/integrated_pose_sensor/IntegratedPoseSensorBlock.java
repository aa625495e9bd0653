package com.beldedor.void_power.content.block.integrated_pose_sensor;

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

/**
 * Horizontal block of the pose sensor; its facing picks the rotation patch like the thrust
 * computer's.
 */
public class IntegratedPoseSensorBlock extends HorizontalDirectionalBlock implements IBE<IntegratedPoseSensorTE> {
    public static final String ID = "integrated_pose_sensor";

    public IntegratedPoseSensorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
        super.createBlockStateDefinition(builder);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    private static final MapCodec<IntegratedPoseSensorBlock> CODEC = simpleCodec(IntegratedPoseSensorBlock::new);

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public Class<IntegratedPoseSensorTE> getBlockEntityClass() {
        return IntegratedPoseSensorTE.class;
    }

    @Override
    public BlockEntityType<? extends IntegratedPoseSensorTE> getBlockEntityType() {
        return VPTileEntites.INTEGRATED_POSE_SENSOR_TE.get();
    }
}
