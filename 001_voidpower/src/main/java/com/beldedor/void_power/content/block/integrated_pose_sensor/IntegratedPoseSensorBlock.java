package com.beldedor.void_power.content.block.integrated_pose_sensor;

import com.beldedor.void_power.content.block.HorizontalTEBlock;
import com.beldedor.void_power.registries.VPTileEntites;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Horizontal block of the pose sensor; its facing picks the rotation patch like the thrust
 * computer's.
 */
public class IntegratedPoseSensorBlock extends HorizontalTEBlock<IntegratedPoseSensorTE> {
    public static final String ID = "integrated_pose_sensor";

    public IntegratedPoseSensorBlock(BlockBehaviour.Properties properties) {
        super(properties, IntegratedPoseSensorTE.class, VPTileEntites.INTEGRATED_POSE_SENSOR_TE::get, false);
    }
}
