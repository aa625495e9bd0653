/*
 * Block entity of the peripheral proxy, answering ComputerCraft peripheral lookups by forwarding
 * them to the block entity at the stored core position. The forwarded lookup carries the port
 * index and face mask inherited from MultiBlockPortHolderTE. A mod-bus listener registers this
 * forwarding with NeoForge's capability system for this one block entity type.
 */
package com.beldedor.void_power.content.block.multi_block_structure;

import com.beldedor.void_power.registries.VPTileEntites;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@EventBusSubscriber(modid = "void_power", bus = EventBusSubscriber.Bus.MOD)
public class MultiBlockPeripheralProxyTE extends MultiBlockPortHolderTE {

    public MultiBlockPeripheralProxyTE(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public IPeripheral getPeripheral(Direction side) {
        // Needs level to be set, so it only answers once the block entity is in a world.
        BlockEntity te = level.getBlockEntity(getCorePos());
        // Returns null unless the side's bit is set in faces and the core's block entity
        // implements IPeripheralHolderMB. capIdx is passed to the core unchanged, alongside the
        // side.
        if (MultiBlockStuffingProperties.isPortFaceAvailable(faces, side) && te instanceof IPeripheralHolderMB holder) {
            return holder.getPeripheral(side, capIdx);
        }
        return null;
    }

    /**
     * Registers the peripheral lookup for this block entity type.
     */
    @SubscribeEvent
    public static void registerCapability(RegisterCapabilitiesEvent event){
        // The provider calls getPeripheral on every query, so a changed core, index or face mask
        // takes effect without registering again.
        event.registerBlockEntity(
                PeripheralCapability.get(),
                VPTileEntites.MULTI_BLOCK_PERIPHERAL_PROXY_TE.get(),
                (blockEntity, side) -> blockEntity.getPeripheral(side)
        );
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }
}
