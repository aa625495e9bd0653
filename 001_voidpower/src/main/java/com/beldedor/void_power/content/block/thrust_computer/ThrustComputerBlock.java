/*
 * Registers the thrust computer as a horizontally facing block backed by ThrustComputerTE. Because
 * the class is a mod-bus event subscriber, registerCapability runs during capability registration,
 * so ComputerCraft can reach each block entity's peripheral.
 */
package com.beldedor.void_power.content.block.thrust_computer;

import com.beldedor.void_power.registries.VPTileEntites;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import dan200.computercraft.api.peripheral.PeripheralCapability;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@EventBusSubscriber(modid = "void_power", bus = EventBusSubscriber.Bus.MOD)
public class ThrustComputerBlock extends HorizontalDirectionalBlock implements IBE<ThrustComputerTE> {

    public ThrustComputerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static final String ID = "thrust_computer";

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING is declared here because setValue on it needs the property in the state
        // definition.
        builder.add(FACING);
        super.createBlockStateDefinition(builder);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the direction the placing player looks horizontally; ThrustComputerTE reads it to
        // reorient the reported rotation.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    /**
     * Rebuilds the block from its properties alone, since the constructor takes nothing else.
     */
    private static final MapCodec<ThrustComputerBlock> CODEC = simpleCodec(ThrustComputerBlock::new);

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Returns no visual shape; collision and selection shapes are not overridden here.
        return Shapes.empty();
    }

    @Override
    public Class<ThrustComputerTE> getBlockEntityClass() {
        return ThrustComputerTE.class;
    }

    @Override
    public BlockEntityType<? extends ThrustComputerTE> getBlockEntityType() {
        // The type comes from the ENGINE_CONTROLLER_TE registry entry, which also keys the
        // peripheral capability below.
        return VPTileEntites.ENGINE_CONTROLLER_TE.get();
    }

    @SubscribeEvent
    public static void registerCapability(RegisterCapabilitiesEvent event) {
        // The provider delegates to getPeripheral, which creates the peripheral on first request
        // and returns the same instance afterwards.
        event.registerBlockEntity(
                PeripheralCapability.get(),
                VPTileEntites.ENGINE_CONTROLLER_TE.get(),
                (be, ctx) -> be.getPeripheral());
    }
}
