/*
 * Directional block for the creative test thruster, tied to TestThrustTE through Create's IBE.
 * Placement sets FACING from the clicked face. A mod-bus listener registers the block entity under
 * the allocable-thrust capability, so lookups of that capability return its control entry.
 */
package com.beldedor.void_power.content.block.creative_engine;

import com.beldedor.void_power.registries.VPCapabilities;
import com.beldedor.void_power.registries.VPTileEntites;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Creative test thruster; FACING is where its uncontrolled push points, and its control entry is
 * offered to thrust computers as the allocable-thrust capability.
 */
@EventBusSubscriber(modid = "void_power", bus = EventBusSubscriber.Bus.MOD)
public class TestThrustBlock extends DirectionalBlock implements IBE<TestThrustTE> {
    public static final String ID = "test_thrust";

    public TestThrustBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
        super.createBlockStateDefinition(builder);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Placing against the top of a block gives UP; placing against its north side gives NORTH.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    /**
     * Built once from the properties constructor, and codec() hands out this same instance.
     */
    private static final MapCodec<TestThrustBlock> CODEC = simpleCodec(TestThrustBlock::new);

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public Class<TestThrustTE> getBlockEntityClass() {
        return TestThrustTE.class;
    }

    @Override
    public BlockEntityType<? extends TestThrustTE> getBlockEntityType() {
        return VPTileEntites.TEST_THRUST_TE.get();
    }

    @SubscribeEvent
    public static void registerCapability(RegisterCapabilitiesEvent event) {
        // The side argument is ignored, so every side returns the same control entry. The type's
        // get() runs when the capability event fires, which is after block entity types are
        // registered.
        event.registerBlockEntity(VPCapabilities.THRUST_ALLOCABLE, VPTileEntites.TEST_THRUST_TE.get(),
                (be, ctx) -> be.getControlEntry());
    }
}
