/*
 * Tests the redstone router at (0,64,0). setRedstone drives a relay block one step past the target
 * along the named face, getRedstone reads it back, and clearAll or removing the block releases it.
 * Outputs survive a save and reload, and arguments and range are checked against the loaded
 * config. The last test drives InjectedSignalStorage directly, whose values level.getSignal
 * reports.
 */
package com.milezo.ccrr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.milezo.ccrr.block.RedstoneRouterBE;

import dan200.computercraft.api.lua.LuaException;

import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class RedstoneRouterTest {
    private final TestHost host = new TestHost();
    private final RedstoneRouterBE router = host.place(CCRelativeRouting.REDSTONE_ROUTER_BLOCK.get(), 0, 64, 0);

    private int signal(int x, int y, int z, Direction side) {
        return host.level.getSignal(new BlockPos(x, y, z), side);
    }

    @Test
    void setRedstonePowersTheRelayAndClearAllReleasesIt() throws Exception {
        // Arguments arrive as Lua doubles, and the side is accepted in any case. Target (2,64,0)
        // plus one step east puts the relay at (3,64,0), which reports 15 only on its EAST side.
        host.lua(0, 64, 0, "setRedstone", 2.0, 0.0, 0.0, "EAST", 15.0);
        assertEquals(15, signal(3, 64, 0, Direction.EAST));
        assertEquals(0, signal(3, 64, 0, Direction.WEST));
        assertArrayEquals(new Object[]{15}, host.lua(0, 64, 0, "getRedstone", 2, 0, 0, "east"));

        host.lua(0, 64, 0, "clearAll");
        assertEquals(0, signal(3, 64, 0, Direction.EAST));
    }

    @Test
    void invalidArgumentsRaiseLuaErrors() {
        assertEquals("Invalid side 'left'. Expected: north/south/east/west/up/down",
                assertThrows(LuaException.class, () -> host.lua(0, 64, 0, "setRedstone", 1, 0, 0, "left", 5)).getMessage());
        assertEquals("Power must be 0-15, got 16",
                assertThrows(LuaException.class, () -> host.lua(0, 64, 0, "setRedstone", 1, 0, 0, "up", 16)).getMessage());
        assertEquals("Offset (0,-129,0) exceeds max range of 128 blocks",
                assertThrows(LuaException.class, () -> host.lua(0, 64, 0, "getRedstone", 0, -129, 0, "up")).getMessage());
        // Offset (1,0,0) with face west puts the relay at (1,64,0)+(-1,0,0) = (0,64,0), which is
        // the router's own block.
        assertEquals("Relay for (1,0,0,\"west\") would land on the controller. Use a different face.",
                assertThrows(LuaException.class, () -> host.lua(0, 64, 0, "setRedstone", 1, 0, 0, "west", 5)).getMessage());
    }

    @Test
    void rangeFollowsTheLoadedConfigAndOutOfRangeValuesFallBackToDefault() throws Exception {
        try {
            // 600 is outside what the spec accepts for peripheralMaxRange, so that getter falls
            // back to 128, while maxRange takes the value 4.
            Config.SPEC.load(Map.of("maxRange", 4, "peripheralMaxRange", 600));
            assertEquals(128, Config.PERIPHERAL_MAX_RANGE.get());
            assertEquals("Offset (5,0,0) exceeds max range of 4 blocks",
                    assertThrows(LuaException.class, () -> host.lua(0, 64, 0, "setRedstone", 5, 0, 0, "up", 1)).getMessage());
            // The limit is inclusive: offset 4 passes where 5 failed.
            host.lua(0, 64, 0, "setRedstone", 4, 0, 0, "up", 1);
        } finally {
            // Config is static and shared by all tests, so loading an empty map here puts the
            // defaults back for the tests that follow.
            Config.SPEC.load(Map.of());
        }
    }

    @Test
    void outputsPersistInNbtAndAreReappliedOnTheFirstTick() throws Exception {
        host.lua(0, 64, 0, "setRedstone", 0, 2, 0, "north", 9);
        // Each output is stored under redstoneOutputs, keyed by offset and side, as in
        // '0,2,0,north'.
        CompoundTag saved = router.saveWithoutMetadata(null);
        assertEquals(9, saved.getCompound("redstoneOutputs").getInt("0,2,0,north"));

        TestHost reloaded = new TestHost();
        RedstoneRouterBE copy = reloaded.place(CCRelativeRouting.REDSTONE_ROUTER_BLOCK.get(), 0, 64, 0);
        // Loading alone does not raise the signal at the relay (0,66,-1); it appears only after
        // the first block-entity tick.
        copy.loadWithComponents(saved, null);
        assertEquals(0, reloaded.level.getSignal(new BlockPos(0, 66, -1), Direction.NORTH));
        reloaded.level.tickBlockEntities();
        assertEquals(9, reloaded.level.getSignal(new BlockPos(0, 66, -1), Direction.NORTH));
    }

    @Test
    void removingTheRouterReleasesItsOutputs() throws Exception {
        host.lua(0, 64, 0, "setRedstone", 0, 0, 3, "south", 12);
        assertEquals(12, signal(0, 64, 4, Direction.SOUTH));
        // Replacing the router with air must drop its relay at (0,64,4) back to 0.
        host.level.setBlock(new BlockPos(0, 64, 0), Blocks.AIR.defaultBlockState(), 3);
        assertEquals(0, signal(0, 64, 4, Direction.SOUTH));
    }

    @Test
    void signalStorageClampsClearsAndStaysOnTheServer() {
        BlockPos pos = new BlockPos(7, 7, 7);
        // Values above 15 are stored as 15, and each side of one position keeps its own value.
        InjectedSignalStorage.set(host.level, pos, Direction.UP, 20);
        InjectedSignalStorage.set(host.level, pos, Direction.DOWN, 3);
        assertEquals(15, host.level.getSignal(pos, Direction.UP));
        // Setting 0 clears the UP entry and leaves the DOWN value as it was.
        InjectedSignalStorage.set(host.level, pos, Direction.UP, 0);
        assertEquals(0, InjectedSignalStorage.get(host.level, pos, Direction.UP));
        assertEquals(3, InjectedSignalStorage.get(host.level, pos, Direction.DOWN));

        ClientLevel client = new ClientLevel();
        // On a client level, set has no effect, so the signal stays 0.
        InjectedSignalStorage.set(client, pos, Direction.UP, 15);
        assertEquals(0, client.getSignal(pos, Direction.UP));
    }
}
