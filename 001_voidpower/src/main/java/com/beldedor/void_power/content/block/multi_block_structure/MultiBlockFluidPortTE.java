/*
 * Block entity of the fluid port: it forwards NeoForge fluid capability lookups to the multiblock
 * core at the stored core position, filtering by the inherited faces and capIdx fields.
 */
package com.beldedor.void_power.content.block.multi_block_structure;

import com.beldedor.void_power.registries.VPTileEntites;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

@EventBusSubscriber(modid = "void_power", bus = EventBusSubscriber.Bus.MOD)
public class MultiBlockFluidPortTE extends MultiBlockPortHolderTE {

    public MultiBlockFluidPortTE(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Returns null, meaning no capability, when the side is not an available port face or the
     * core's block entity is not an IFluidHolderMB. Otherwise the core picks the handler for that
     * side and this port's index.
     */
    protected IFluidHandler getFluidHandler(Direction side){
        BlockEntity te = level.getBlockEntity(this.getCorePos());
        if (MultiBlockStuffingProperties.isPortFaceAvailable(faces, side) && te instanceof IFluidHolderMB holder) {
            return holder.getFluidStorage(side, capIdx);
        }
        return null;
    }

    /**
     * Each lookup is delegated when it happens, so the handler returned follows the core's current
     * state.
     */
    @SubscribeEvent
    public static void registerCapability(RegisterCapabilitiesEvent event)
    {
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                VPTileEntites.MULTI_BLOCK_FLUID_PORT_TE.get(),
                (blockEntity, side) ->  blockEntity.getFluidHandler(side)
        );
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {

    }
}
