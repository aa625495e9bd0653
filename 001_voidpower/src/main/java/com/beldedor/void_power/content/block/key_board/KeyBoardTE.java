/*
 * Block entity that offers one ComputerCraft "keyboard" peripheral on every side through the
 * peripheral capability. Attached computers live in a concurrent set shared by the peripheral and
 * PushEvent, so attach and detach can happen while events are being queued.
 */
package com.beldedor.void_power.content.block.key_board;

import com.beldedor.void_power.registries.VPTileEntites;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Keyboard: input events sent by the client (CP_KeyBoardInputEvent) are queued on every computer
 * attached to its peripheral.
 */
@EventBusSubscriber(modid = "void_power", bus = EventBusSubscriber.Bus.MOD)
public class KeyBoardTE extends SmartBlockEntity {
    private final Set<IComputerAccess> computers = ConcurrentHashMap.newKeySet();
    /**
     * One instance per block entity. equals accepts only this same object, so each keyboard is a
     * distinct peripheral.
     */
    private final IPeripheral peripheral = new IPeripheral() {
        @Override
        public @NotNull String getType() {
            return "keyboard";
        }

        @Override
        public void attach(@NotNull IComputerAccess computer) {
            computers.add(computer);
        }

        @Override
        public void detach(@NotNull IComputerAccess computer) {
            computers.remove(computer);
        }

        @Override
        public boolean equals(IPeripheral other) {
            return other == this;
        }
    };

    public KeyBoardTE(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @SubscribeEvent
    public static void registerCapability(final RegisterCapabilitiesEvent event) {
        // The direction is ignored, so every side returns the same peripheral.
        event.registerBlockEntity(PeripheralCapability.get(), VPTileEntites.KEYBOARD_TE.get(), (be, direction) -> be.peripheral);
    }

    public void PushEvent(String name, Object[] param) {
        // Queues name with param on every computer attached at that moment; with none attached,
        // the event is dropped.
        for (IComputerAccess computer : computers) computer.queueEvent(name, param);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }
}
