/*
 * Drives the thrust computer end to end through a test host. A three-block body gets a controller
 * between two downward thrusters, both thrusters are attached over Lua, and a target force is
 * solved. The test then checks how the force is split, that the body moves both in physics and as
 * reported over Lua, and that removing blocks detaches them. Lua calls reach the controller by its
 * position (1,64,0), so it must be placed before any call.
 */
package com.beldedor.void_power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldedor.void_power.content.block.creative_engine.TestThrustTE;
import com.beldedor.void_power.content.block.thrust_computer.ThrustComputerBlock;
import com.beldedor.void_power.registries.VPBlocks;

import dan200.computercraft.api.lua.LuaException;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.DirectionalBlock;

import org.junit.jupiter.api.Test;

class ThrustTest {
    @Test
    void computerSplitsTargetForceAmongAttachedThrustersPushesTheBodyAndLetsGoOfRemovedBlocks() throws Exception {
        TestHost host = new TestHost();
        ServerSubLevel body = new ServerSubLevel(host.level, new BlockPos(0, 64, 0), new BlockPos(2, 64, 0), 1000);
        host.place(VPBlocks.ENGINE_CONTROLLER_BLOCK.get().defaultBlockState().setValue(ThrustComputerBlock.FACING, Direction.NORTH), 1, 64, 0);
        TestThrustTE left = host.place(VPBlocks.TEST_THRUST_BLOCK.get().defaultBlockState().setValue(DirectionalBlock.FACING, Direction.DOWN), 0, 64, 0);
        TestThrustTE right = host.place(VPBlocks.TEST_THRUST_BLOCK.get().defaultBlockState().setValue(DirectionalBlock.FACING, Direction.DOWN), 2, 64, 0);
        host.tick();
        // Copies the left thruster to the client level, applies the server's update tag, ticks it
        // and then removes it there only; the server copy stays, so the attach below still returns
        // true.
        host.clientLevel.setBlock(left.getBlockPos(), left.getBlockState(), 3);
        ((TestThrustTE) host.clientLevel.getBlockEntity(left.getBlockPos())).handleUpdateTag(left.getUpdateTag(null), null);
        host.clientLevel.tickBlockEntities();
        host.clientLevel.removeBlock(left.getBlockPos(), false);
        assertEquals(true, host.lua(1, 64, 0, "attachThrust", left.getAddress().toString())[0]);
        host.lua(1, 64, 0, "attachThrust", right.getAddress().toString());
        host.lua(1, 64, 0, "setEnableSolve", true);
        // 2000 upward split over two equal thrusters is 1000 each, which the assertions below
        // check within 1.
        host.lua(1, 64, 0, "setTargetForce", 0.0, 2000.0, 0.0);
        for (int i = 0; i < 3; i++) host.tick();

        assertEquals(1000, left.getControlEntry().getAllocateData().force.y, 1);
        assertEquals(1000, right.getControlEntry().getAllocateData().force.y, 1);
        assertTrue(body.handle.linearVelocity.y > 0);
        @SuppressWarnings("unchecked") Map<String, Double> v = (Map<String, Double>) host.lua(1, 64, 0, "getStructLinerVelocity")[0];
        assertTrue(v.get("y") > 0);
        assertEquals(true, host.lua(1, 64, 0, "isSimulated")[0]);

        host.level.removeBlock(right.getBlockPos(), false);
        // With its block gone the address no longer reaches a thruster, so attaching it throws.
        assertThrows(LuaException.class, () -> host.lua(1, 64, 0, "attachThrust", right.getAddress().toString()));
        // Removing the controller clears the force it had given the thruster that was still
        // attached.
        host.level.removeBlock(new BlockPos(1, 64, 0), false);
        assertEquals(0, left.getControlEntry().getAllocateData().force.length());
    }
}
