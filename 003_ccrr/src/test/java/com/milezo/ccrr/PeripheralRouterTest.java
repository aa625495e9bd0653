/*
 * Tests the peripheral router placed at (0,64,0) by the constructor. It finds peripherals by
 * offset from itself, reports their presence, type and methods, and forwards calls. It also hands
 * out wrap proxies whose functions move items and fluid between the wrapped blocks. Each test gets
 * a fresh TestHost and reaches the router's Lua methods through host.lua, with the offset as the
 * first three arguments.
 */
package com.milezo.ccrr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dan200.computercraft.api.lua.ILuaFunction;
import dan200.computercraft.api.lua.LuaException;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class PeripheralRouterTest {
    private final TestHost host = new TestHost();

    PeripheralRouterTest() {
        host.place(CCRelativeRouting.PERIPHERAL_ROUTER_BLOCK.get(), 0, 64, 0);
    }

    /**
     * Returns the first Lua result of the router's wrap for this offset: a table of named
     * functions, which invoke calls back through the same computer.
     */
    private Map<?, ?> wrap(int rx, int ry, int rz) throws Exception {
        return (Map<?, ?>) host.lua(0, 64, 0, "wrap", rx, ry, rz)[0];
    }

    private Object[] invoke(Map<?, ?> proxy, String function, Object... args) throws Exception {
        return host.computer.call((ILuaFunction) proxy.get(function), args);
    }

    @Test
    void reachesAnAnnotatedPeripheralByOffset() throws Exception {
        host.place(CCRelativeRouting.REDSTONE_ROUTER_BLOCK.get(), 2, 64, 0);
        assertArrayEquals(new Object[]{true}, host.lua(0, 64, 0, "isPresent", 2, 0, 0));
        assertArrayEquals(new Object[]{false}, host.lua(0, 64, 0, "isPresent", 3, 0, 0));
        assertArrayEquals(new Object[]{"redstone_router"}, host.lua(0, 64, 0, "getType", 2, 0, 0));
        assertEquals(List.of("clearAll", "getRedstone", "setRedstone"),
                List.of((String[]) host.lua(0, 64, 0, "getMethods", 2, 0, 0)[0]).stream().sorted().toList());

        // The call goes to the redstone router at offset (2,0,0). Its own offset (0,1,0) with face
        // up puts the relay one step past the target: (2,64,0)+(0,1,0)+(0,1,0) = (2,66,0), which
        // is where the signal is read.
        host.lua(0, 64, 0, "call", 2, 0, 0, "setRedstone", 0, 1, 0, "up", 6);
        assertEquals(6, host.level.getSignal(new BlockPos(2, 66, 0), Direction.UP));
        assertArrayEquals(new Object[]{6}, host.lua(0, 64, 0, "call", 2, 0, 0, "getRedstone", 0, 1, 0, "up"));
        // The same read through a wrap proxy must agree with the direct call.
        assertArrayEquals(new Object[]{6}, invoke(wrap(2, 0, 0), "getRedstone", 0, 1, 0, "up"));
    }

    @Test
    void missingPeripheralMethodAndRangeRaiseLuaErrors() {
        host.place(CCRelativeRouting.REDSTONE_ROUTER_BLOCK.get(), 2, 64, 0);
        assertEquals("No peripheral at (3,0,0)",
                assertThrows(LuaException.class, () -> wrap(3, 0, 0)).getMessage());
        // The text after 'Available:' is cut off, so the check does not depend on which methods
        // are listed or in what order.
        assertEquals("Method 'explode' not found on redstone_router. Available: ",
                assertThrows(LuaException.class, () -> host.lua(0, 64, 0, "call", 2, 0, 0, "explode")).getMessage().replaceAll("Available: .*", "Available: "));
        assertEquals("Offset (0,0,129) exceeds max range of 128",
                assertThrows(LuaException.class, () -> host.lua(0, 64, 0, "isPresent", 0, 0, 129)).getMessage());
    }

    @Test
    void proxiesMoveItemsBetweenInventories() throws Exception {
        TestHost.Storage from = host.place(TestHost.STORAGE, 1, 64, 0);
        TestHost.Storage to = host.place(TestHost.STORAGE, -1, 64, 0);
        from.items.setStackInSlot(0, new ItemStack(CCRelativeRouting.TARGET_WAND.get(), 1));
        from.items.setStackInSlot(1, new ItemStack(CCRelativeRouting.REDSTONE_ROUTER_ITEM.get(), 40));
        Map<?, ?> source = wrap(1, 0, 0);
        Map<?, ?> target = wrap(-1, 0, 0);

        // Lua slots count from 1. Source slot 2 is index 1 with 40 items and target slot 3 is
        // index 2, so 25 of the 40 move and 15 stay.
        assertArrayEquals(new Object[]{25}, invoke(source, "pushItems", target, 2, 25, 3));
        assertEquals(25, to.items.getStackInSlot(2).getCount());
        assertEquals(15, from.items.getStackInSlot(1).getCount());
        // Pulling 10 more from source slot 2 stacks onto the 25 already in target index 2, which
        // gives 35.
        assertArrayEquals(new Object[]{10}, invoke(target, "pullItems", source, 2, 10));
        assertEquals(35, to.items.getStackInSlot(2).getCount());
        // A limit of 0 moves nothing and returns 0 instead of raising, unlike pushFluid in the
        // next test.
        assertArrayEquals(new Object[]{0}, invoke(source, "pushItems", target, 2, 0));
        // Each storage has 4 slots, so slot 5 is rejected. A plain string target is looked up by
        // name and fails.
        assertEquals("From slot out of range", assertThrows(LuaException.class, () -> invoke(source, "pushItems", target, 5)).getMessage());
        assertEquals("Target 'left' does not exist", assertThrows(LuaException.class, () -> invoke(source, "pushItems", "left", 1)).getMessage());
    }

    @Test
    void proxiesMoveFluidUpToTheLimitAndWhatTheTargetTakes() throws Exception {
        TestHost.Storage from = host.place(TestHost.STORAGE, 1, 64, 0);
        TestHost.Storage to = host.place(TestHost.STORAGE, -1, 64, 0);
        from.tank.setFluid(new FluidStack(Fluids.WATER, 3000));
        to.tank.setFluid(new FluidStack(Fluids.WATER, 3500));
        Map<?, ?> source = wrap(1, 0, 0);
        Map<?, ?> target = wrap(-1, 0, 0);

        // Both tanks hold 4000. First 200 moves, then the push without a limit stops at the 300
        // the target still has room for (3500+200+300 = 4000), which leaves the source at 3000-500
        // = 2500.
        assertArrayEquals(new Object[]{200}, invoke(source, "pushFluid", target, 200));
        assertArrayEquals(new Object[]{300}, invoke(source, "pushFluid", target));
        assertEquals(2500, from.tank.getFluidAmount());
        // Asking for lava from a tank of water moves nothing and returns 0 instead of raising.
        assertArrayEquals(new Object[]{0}, invoke(target, "pullFluid", source, 100, "minecraft:lava"));
        // Pulling 1000 water back takes the target from 4000 down to 3000.
        assertArrayEquals(new Object[]{1000}, invoke(source, "pullFluid", target, 1000, "minecraft:water"));
        assertEquals(3000, to.tank.getFluidAmount());
        assertEquals("Limit must be > 0", assertThrows(LuaException.class, () -> invoke(source, "pushFluid", target, 0)).getMessage());
    }
}
