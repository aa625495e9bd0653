/*
 * After booting the mod through TestHost, one test checks that the wiring is in place: block
 * registry lookup, the core's custom item, the creative tab's contents, registered packet types,
 * the hologram's peripheral capability and a loaded client model.
 */
package com.beldedor.void_power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldedor.void_power.content.block.hologram.buffered.HologramTE;
import com.beldedor.void_power.content.item.MultiBlockItem;
import com.beldedor.void_power.networks.PacketRegistries;
import com.beldedor.void_power.registries.VPBlocks;
import com.beldedor.void_power.registries.VPModels;
import com.beldedor.void_power.registries.VPTabs;

import dan200.computercraft.api.peripheral.PeripheralCapability;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class BootTest {
    @Test
    void bootAttachesRegistersPacketsPeripheralsAndClientParts() {
        // Building a host first touches TestHost, whose static MOD field loads the mod once; every
        // lookup below depends on that load.
        TestHost host = new TestHost();
        assertSame(VPBlocks.HOLOGRAM_BLOCK.get(), BuiltInRegistries.BLOCK.get(VoidPower.RL("hologram")));
        assertTrue(VPBlocks.VOID_ENGINE_CORE_BLOCK.asItem() instanceof MultiBlockItem);
        // Seven matches the number of blocks that VPBlocks registers with an item.
        assertEquals(7, VPTabs.TAB.get().getDisplayItems().size());

        // Exactly four packet types must be registered, and the hologram buffer sync must be one
        // of them.
        assertEquals(4, PacketDistributor.REGISTERED.size());
        assertNotNull(PacketDistributor.REGISTERED.get(PacketRegistries.SP_HOLO_BUF_SYNC));

        HologramTE holo = host.place(VPBlocks.HOLOGRAM_BLOCK.get(), 0, 64, 0);
        // assertSame requires the capability to return the very peripheral object the block entity
        // holds, not a new wrapper per query.
        assertSame(holo.getPeripheral(), host.level.getCapability(PeripheralCapability.get(), new BlockPos(0, 64, 0), Direction.NORTH));
        // A model that failed to load would resolve to the missing-model placeholder, so not-same
        // means the test-thrust head model was baked.
        assertNotSame(Minecraft.getInstance().getModelManager().getMissingModel(), VPModels.MRL_TEST_THRUST_HEAD.getModel());
    }
}
