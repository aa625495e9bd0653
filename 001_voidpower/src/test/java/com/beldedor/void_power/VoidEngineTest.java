/*
 * Checks the void engine multiblock through a test host. Using the core item forms the structure,
 * its energy and fluid ports feed the core, the Lua peripheral at (-1,64,1) reads the core's
 * stores, and breaking any part takes the whole structure down. A second test puts the structure
 * on a physics body and checks that a Lua impulse moves it and uses up energy.
 */
package com.beldedor.void_power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldedor.void_power.content.block.multi_block_structure.MultiBlockStuffingBlock;
import com.beldedor.void_power.content.block.void_engine.core.VoidEngineCoreTE;
import com.beldedor.void_power.registries.VPBlocks;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

class VoidEngineTest {
    /**
     * Uses the core item as the host's player, with the main hand, on the top face of the given
     * block.
     */
    static InteractionResult use(TestHost host, int x, int y, int z) {
        return VPBlocks.VOID_ENGINE_CORE_BLOCK.asItem().useOn(new UseOnContext(host.level, host.player, InteractionHand.MAIN_HAND, new BlockPos(x, y, z), Direction.UP));
    }

    /** Clicking the top of (0,63,0) puts the core at (0,64,0) facing north; the ports sit on its south row. */
    @Test
    void placingFormsTheStructureWhosePortsReachTheCoreAndBreakingAPartRemovesIt() throws Exception {
        TestHost host = new TestHost();
        assertEquals(InteractionResult.SUCCESS, use(host, 0, 63, 0));
        assertInstanceOf(VoidEngineCoreTE.class, host.level.getBlockEntity(new BlockPos(0, 64, 0)));
        assertInstanceOf(MultiBlockStuffingBlock.class, host.level.getBlockState(new BlockPos(1, 66, -1)).getBlock());
        assertEquals(InteractionResult.FAIL, use(host, 2, 63, 0));
        // Once the player is in the level and standing where the new structure would go, placing
        // from (10,63,0) fails.
        host.level.addFreshEntity(host.player);
        host.player.setPos(10.5, 65, 0.5);
        assertEquals(InteractionResult.FAIL, use(host, 10, 63, 0));

        // The energy port at (1,64,1) answers only from its south face; from the north it gives no
        // capability.
        IEnergyStorage fe = host.level.getCapability(Capabilities.EnergyStorage.BLOCK, new BlockPos(1, 64, 1), Direction.SOUTH);
        assertNull(host.level.getCapability(Capabilities.EnergyStorage.BLOCK, new BlockPos(1, 64, 1), Direction.NORTH));
        assertEquals(5000, fe.receiveEnergy(5000, false));
        IFluidHandler fluid = host.level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(0, 64, 1), Direction.SOUTH);
        assertEquals(1000, fluid.fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE));
        // The peripheral at another port block reads what both ports stored, which shows the ports
        // reach the core.
        assertEquals(5000, host.lua(-1, 64, 1, "getEnergy")[0]);
        assertEquals(1000, host.lua(-1, 64, 1, "getFluidAmount")[0]);

        // Destroying one filler block also removes the core, the ports and the other parts.
        host.level.destroyBlock(new BlockPos(1, 66, -1), false);
        assertTrue(host.level.getBlockState(new BlockPos(0, 64, 0)).isAir());
        assertTrue(host.level.getBlockState(new BlockPos(1, 64, 1)).isAir());
        assertTrue(host.level.getBlockState(new BlockPos(-1, 65, 0)).isAir());
    }

    @Test
    void luaImpulsePushesTheBodyAndSpendsStoredEnergy() throws Exception {
        TestHost host = new TestHost();
        // The body spans the whole footprint from (-1,64,-1) to (1,66,1), so the structure lies
        // inside it.
        ServerSubLevel body = new ServerSubLevel(host.level, new BlockPos(-1, 64, -1), new BlockPos(1, 66, 1), 100);
        use(host, 0, 63, 0);
        host.level.getCapability(Capabilities.EnergyStorage.BLOCK, new BlockPos(1, 64, 1), Direction.SOUTH).receiveEnergy(100000, false);
        host.level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(0, 64, 1), Direction.SOUTH).fill(new FluidStack(Fluids.WATER, 100000), IFluidHandler.FluidAction.EXECUTE);
        host.tick();
        assertEquals(true, host.lua(-1, 64, 1, "isSimulated")[0]);
        // An impulse of 200 on y shows up as exactly 0.1 on the body's y velocity after one tick,
        // and stored energy drops below the 100000 put in.
        host.lua(-1, 64, 1, "linearImpulse", 0.0, 200.0, 0.0);
        host.tick();
        assertEquals(0.1, body.handle.linearVelocity.y, 1e-9);
        assertTrue((int) host.lua(-1, 64, 1, "getEnergy")[0] < 100000);

        // Unloading the chunk and removing the core's block entity do not count as a break, so the
        // filler block at (1,66,-1) stays.
        VoidEngineCoreTE core = (VoidEngineCoreTE) host.level.getBlockEntity(new BlockPos(0, 64, 0));
        core.onChunkUnloaded();
        core.setRemoved();
        assertInstanceOf(MultiBlockStuffingBlock.class, host.level.getBlockState(new BlockPos(1, 66, -1)).getBlock());
    }
}
