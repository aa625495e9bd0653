package com.beldedor.void_power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldedor.void_power.content.block.creative_engine.TestThrustTE;
import com.beldedor.void_power.content.block.multi_block_structure.MultiBlockStructure;
import com.beldedor.void_power.content.block.void_engine.core.VoidEngineCoreTE;
import com.beldedor.void_power.font.BuiltInFontLib;
import com.beldedor.void_power.font.ICharMat;
import com.beldedor.void_power.registries.VPBlocks;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;

import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void allocatorCapsEachThrusterAtItsLimit() throws Exception {
        TestHost host = new TestHost();
        new ServerSubLevel(host.level, new BlockPos(0, 64, 0), new BlockPos(2, 64, 0), 1000);
        host.place(VPBlocks.ENGINE_CONTROLLER_BLOCK.get(), 1, 64, 0);
        TestThrustTE a = host.place(VPBlocks.TEST_THRUST_BLOCK.get().defaultBlockState().setValue(DirectionalBlock.FACING, Direction.DOWN), 0, 64, 0);
        TestThrustTE b = host.place(VPBlocks.TEST_THRUST_BLOCK.get().defaultBlockState().setValue(DirectionalBlock.FACING, Direction.DOWN), 2, 64, 0);
        host.tick();
        a.setMaxForce(300);
        b.setMaxForce(300);
        host.lua(1, 64, 0, "attachThrust", a.getAddress().toString());
        host.lua(1, 64, 0, "attachThrust", b.getAddress().toString());
        host.lua(1, 64, 0, "setEnableSolve", true);
        host.lua(1, 64, 0, "setTargetForce", 0.0, 2000.0, 0.0);
        for (int i = 0; i < 3; i++) host.tick();
        assertEquals(300, a.getControlEntry().getAllocateData().force.length(), 1);
        assertEquals(300, b.getControlEntry().getAllocateData().force.length(), 1);
    }

    @Test
    void engineChargesWholeFeUnitsKeepsTheRestBufferedAndScalesDownWhenShort() {
        TestHost host = new TestHost();
        VoidEngineCoreTE core = host.place(VPBlocks.VOID_ENGINE_CORE_BLOCK.get(), 0, 64, 0);
        core.getEnergyStorage(null, 0).receiveEnergy(10, false);
        assertEquals(1.0, core.getForceRateAndFEConsume(25, f -> f * 0.1, false));
        assertEquals(7, core.getEnergyStorage(null, 0).getEnergyStored());
        assertEquals(1.0, core.getForceRateAndFEConsume(4, f -> f * 0.1, false));
        assertEquals(7, core.getEnergyStorage(null, 0).getEnergyStored());
        assertEquals(7.1 / 10, core.getForceRateAndFEConsume(100, f -> f * 0.1, false), 1e-9);
        assertEquals(0, core.getEnergyStorage(null, 0).getEnergyStored());
        assertEquals(10_000_000, core.getEnergyStorage(null, 0).receiveEnergy(20_000_000, false));
    }

    @Test
    void structureTurnsWithTheCoreFacingAndPlacingOneStructureBlocksAnother() {
        TestHost host = new TestHost();
        host.place(VPBlocks.VOID_ENGINE_CORE_BLOCK.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.EAST), 0, 64, 0);
        assertSame(VPBlocks.MULTI_BLOCK_FE_PORT_BLOCK.get(), host.level.getBlockState(new BlockPos(-1, 64, 1)).getBlock());
        assertSame(VPBlocks.MULTI_BLOCK_PERIPHERAL_PROXY_BLOCK.get(), host.level.getBlockState(new BlockPos(-1, 64, -1)).getBlock());
        MultiBlockStructure structure = VPBlocks.VOID_ENGINE_CORE_BLOCK.get().getMultiBlockStructure();
        assertFalse(structure.checkAvailability(host.player, host.level, new BlockPos(2, 64, 0), Direction.NORTH));
        assertTrue(structure.checkAvailability(host.player, host.level, new BlockPos(3, 64, 0), Direction.NORTH));
    }

    @Test
    void fontFindsGlyphsAndFallsBackToQuestionMark() {
        ICharMat a = BuiltInFontLib.INSTANCE.get('A');
        assertEquals(6, a.getWidth());
        assertEquals(8, a.getHeight());
        assertTrue(a.isPixelSet(2, 1) || a.isPixelSet(1, 1) || a.isPixelSet(3, 1));
        assertSame(BuiltInFontLib.INSTANCE.get('\u0001'), BuiltInFontLib.INSTANCE.get('\u4e00'));
    }
}
