/*
 * Registers every block of the mod through the shared Registrate when this class is initialized,
 * since each registration runs in a static field initializer in declaration order. Each field
 * holds a BlockEntry whose get() yields the registered block, and tests and other code read these
 * fields. Whether a block gets an item depends on the builder: item() gives the default item,
 * item(MultiBlockItem::new) a custom one, and no item call gives none.
 */
package com.beldedor.void_power.registries;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.content.block.creative_engine.TestThrustBlock;
import com.beldedor.void_power.content.block.integrated_pose_sensor.IntegratedPoseSensorBlock;
import com.beldedor.void_power.content.block.multi_block_structure.MultiBlockFEPortBlock;
import com.beldedor.void_power.content.block.multi_block_structure.MultiBlockFluidPortBlock;
import com.beldedor.void_power.content.block.multi_block_structure.MultiBlockPeripheralProxyBlock;
import com.beldedor.void_power.content.block.multi_block_structure.MultiBlockStuffingBlock;
import com.beldedor.void_power.content.block.thrust_computer.ThrustComputerBlock;
import com.beldedor.void_power.content.block.void_engine.core.VoidEngineCoreBlock;
import com.beldedor.void_power.content.item.MultiBlockItem;
import com.beldedor.void_power.content.block.glass_screen.GlassScreenBlock;
import com.beldedor.void_power.content.block.hologram.buffered.HologramBlock;
import com.beldedor.void_power.content.block.key_board.KeyBoardBlock;
import com.tterrag.registrate.util.entry.BlockEntry;

/**
 * Blocks of the mod; the multiblock parts get no item, the void engine core is placed through
 * MultiBlockItem.
 */
public class VPBlocks {
    /**
     * This field holds ThrustComputerBlock; RulesTest places it and calls attachThrust,
     * setEnableSolve and setTargetForce on its peripheral.
     */
    public static final BlockEntry<ThrustComputerBlock> ENGINE_CONTROLLER_BLOCK =
            VoidPower.REGISTRATE.block(ThrustComputerBlock.ID, ThrustComputerBlock::new).item().build().register();

    public static final BlockEntry<TestThrustBlock> TEST_THRUST_BLOCK =
            VoidPower.REGISTRATE.block(TestThrustBlock.ID, TestThrustBlock::new).item().build().register();

    public static final BlockEntry<IntegratedPoseSensorBlock> INTEGRATED_POSE_SENSOR_BLOCK =
            VoidPower.REGISTRATE.block(IntegratedPoseSensorBlock.ID, IntegratedPoseSensorBlock::new).item().build().register();

    /**
     * BootTest checks that asItem() is a MultiBlockItem. RulesTest shows the core placed facing
     * east at the origin with an FE port at (-1,64,1) and a peripheral proxy at (-1,64,-1) around
     * it.
     */
    public static final BlockEntry<VoidEngineCoreBlock> VOID_ENGINE_CORE_BLOCK =
            VoidPower.REGISTRATE.block(VoidEngineCoreBlock.ID, VoidEngineCoreBlock::new).item(MultiBlockItem::new).build().register();

    public static final BlockEntry<MultiBlockStuffingBlock> MULTI_BLOCK_STUFFING_BLOCK =
            VoidPower.REGISTRATE.block(MultiBlockStuffingBlock.ID, MultiBlockStuffingBlock::new).register();

    public static final BlockEntry<MultiBlockFEPortBlock> MULTI_BLOCK_FE_PORT_BLOCK =
            VoidPower.REGISTRATE.block(MultiBlockFEPortBlock.ID, MultiBlockFEPortBlock::new).register();

    public static final BlockEntry<MultiBlockFluidPortBlock> MULTI_BLOCK_FLUID_PORT_BLOCK =
            VoidPower.REGISTRATE.block(MultiBlockFluidPortBlock.ID, MultiBlockFluidPortBlock::new).register();

    public static final BlockEntry<MultiBlockPeripheralProxyBlock> MULTI_BLOCK_PERIPHERAL_PROXY_BLOCK =
            VoidPower.REGISTRATE.block(MultiBlockPeripheralProxyBlock.ID, MultiBlockPeripheralProxyBlock::new).register();

    /**
     * Seven blocks here call item(): the engine controller, test thrust, pose sensor, core,
     * hologram, keyboard and glass screen. BootTest expects exactly seven display items in the
     * tab.
     */
    public static final BlockEntry<HologramBlock> HOLOGRAM_BLOCK =
            VoidPower.REGISTRATE.block(HologramBlock.ID, HologramBlock::new).item().build().register();

    public static final BlockEntry<KeyBoardBlock> KEYBOARD_BLOCK =
            VoidPower.REGISTRATE.block(KeyBoardBlock.ID, KeyBoardBlock::new).item().build().register();

    public static final BlockEntry<GlassScreenBlock> GLASS_SCREEN_BLOCK =
            VoidPower.REGISTRATE.block(GlassScreenBlock.ID, GlassScreenBlock::new).item().build().register();

    /**
     * The body is empty. Calling this static method makes the JVM initialize the class, which runs
     * every registration above; until some code touches the class, nothing is registered.
     */
    public static void register(){

    }
}
