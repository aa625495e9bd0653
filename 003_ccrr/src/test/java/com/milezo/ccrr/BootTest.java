/*
 * Checks that constructing a TestHost registers the mod's two blocks, the target wand, the
 * redstone router's block item and the creative tab. It also checks that each router exposes its
 * peripheral through the peripheral capability and that the config range defaults are loaded. The
 * two routers are placed five blocks apart, and the capability lookup must return the very same
 * peripheral object from all six directions.
 */
package com.milezo.ccrr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.milezo.ccrr.block.PeripheralRouterBE;
import com.milezo.ccrr.block.RedstoneRouterBE;

import dan200.computercraft.api.peripheral.PeripheralCapability;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class BootTest {
    /**
     * Builds an id in the mod's namespace for registry lookups.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(CCRelativeRouting.MODID, path);
    }

    @Test
    void bootRegistersContentCapabilitiesAndConfig() {
        TestHost host = new TestHost();
        assertSame(CCRelativeRouting.REDSTONE_ROUTER_BLOCK.get(), BuiltInRegistries.BLOCK.get(id("redstone_router")));
        assertSame(CCRelativeRouting.PERIPHERAL_ROUTER_BLOCK.get(), BuiltInRegistries.BLOCK.get(id("peripheral_router")));
        assertSame(CCRelativeRouting.TARGET_WAND.get(), BuiltInRegistries.ITEM.get(id("target_wand")));
        // The redstone router's block item must place the registered block.
        assertSame(CCRelativeRouting.REDSTONE_ROUTER_BLOCK.get(), CCRelativeRouting.REDSTONE_ROUTER_ITEM.get().getBlock());
        // Tab contents are compared as item stack strings, which checks order and counts together.
        assertEquals(List.of("1 ccrelativerouting:redstone_router", "1 ccrelativerouting:peripheral_router", "1 ccrelativerouting:target_wand"),
                CCRelativeRouting.CREATIVE_TAB.get().getDisplayItems().stream().map(ItemStack::toString).toList());
        assertEquals("itemGroup.ccrelativerouting", CCRelativeRouting.CREATIVE_TAB.get().getDisplayName().getString());

        RedstoneRouterBE redstone = host.place(CCRelativeRouting.REDSTONE_ROUTER_BLOCK.get(), 0, 64, 0);
        PeripheralRouterBE peripheral = host.place(CCRelativeRouting.PERIPHERAL_ROUTER_BLOCK.get(), 5, 64, 0);
        // The same instance from every side means the side a computer touches does not change
        // which peripheral it gets.
        for (Direction side : Direction.values()) {
            assertSame(redstone.getPeripheral(), host.level.getCapability(PeripheralCapability.get(), new BlockPos(0, 64, 0), side));
            assertSame(peripheral.getPeripheral(), host.level.getCapability(PeripheralCapability.get(), new BlockPos(5, 64, 0), side));
        }
        // Both range settings default to 128.
        assertEquals(128, Config.MAX_RANGE.get());
        assertEquals(128, Config.PERIPHERAL_MAX_RANGE.get());
    }
}
