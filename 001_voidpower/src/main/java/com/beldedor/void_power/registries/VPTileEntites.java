/*
 * Declares every block entity type through the mod's Registrate instance. Each entry ties a
 * registry id to a constructor and to the one block that may host it. Four of them (glass screen,
 * hologram, test thrust and void engine) also attach a client renderer. The entries are static
 * fields, so they are registered when this class is initialised. The empty register method exists
 * so that calling it triggers that initialisation.
 */
package com.beldedor.void_power.registries;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.content.block.creative_engine.TestThrustRenderer;
import com.beldedor.void_power.content.block.creative_engine.TestThrustTE;
import com.beldedor.void_power.content.block.glass_screen.GlassScreenTE;
import com.beldedor.void_power.content.block.glass_screen.renderer.ScreenRenderer;
import com.beldedor.void_power.content.block.hologram.buffered.HologramRenderer;
import com.beldedor.void_power.content.block.hologram.buffered.HologramTE;
import com.beldedor.void_power.content.block.integrated_pose_sensor.IntegratedPoseSensorTE;
import com.beldedor.void_power.content.block.key_board.KeyBoardTE;
import com.beldedor.void_power.content.block.multi_block_structure.MultiBlockFEPortTE;
import com.beldedor.void_power.content.block.multi_block_structure.MultiBlockFluidPortTE;
import com.beldedor.void_power.content.block.multi_block_structure.MultiBlockPeripheralProxyTE;
import com.beldedor.void_power.content.block.multi_block_structure.MultiBlockStuffingTE;
import com.beldedor.void_power.content.block.thrust_computer.ThrustComputerTE;
import com.beldedor.void_power.content.block.void_engine.core.VoidEngineCoreTE;
import com.beldedor.void_power.content.block.void_engine.core.VoidEngineRenderer;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

public class VPTileEntites {
    /**
     * validBlock restricts the type to KEYBOARD_BLOCK. A block entity of this type on any other
     * block is not valid.
     */
    public static final BlockEntityEntry<KeyBoardTE> KEYBOARD_TE = VoidPower.REGISTRATE.blockEntity("key_board", KeyBoardTE::new)
            .validBlock(VPBlocks.KEYBOARD_BLOCK)
            .register();

    public static final BlockEntityEntry<GlassScreenTE> GLASS_SCREEN_TE = VoidPower.REGISTRATE.blockEntity("glass_screen", GlassScreenTE::new)
            .validBlock(VPBlocks.GLASS_SCREEN_BLOCK)
            .renderer(() -> ScreenRenderer::new)
            .register();

    public static final BlockEntityEntry<HologramTE> HOLOGRAM_TE = VoidPower.REGISTRATE.blockEntity("hologram", HologramTE::new)
            .validBlock(VPBlocks.HOLOGRAM_BLOCK)
            .renderer(() -> HologramRenderer::new)
            .register();

    public static final BlockEntityEntry<TestThrustTE> TEST_THRUST_TE = VoidPower.REGISTRATE.blockEntity("test_thrust", TestThrustTE::new)
            .validBlock(VPBlocks.TEST_THRUST_BLOCK)
            .renderer(() -> TestThrustRenderer::new)
            .register();

    /**
     * Registered under the id thrust_computer, although the constant and block are named engine
     * controller. Lookups by id must use thrust_computer.
     */
    public static final BlockEntityEntry<ThrustComputerTE> ENGINE_CONTROLLER_TE = VoidPower.REGISTRATE.blockEntity("thrust_computer", ThrustComputerTE::new)
            .validBlock(VPBlocks.ENGINE_CONTROLLER_BLOCK)
            .register();

    /**
     * The multi-block entries share the mb_ id prefix and have no renderer.
     */
    public static final BlockEntityEntry<MultiBlockStuffingTE> MULTI_BLOCK_STUFFING_TE =
            VoidPower.REGISTRATE.blockEntity("mb_stuffing", MultiBlockStuffingTE::new)
            .validBlock(VPBlocks.MULTI_BLOCK_STUFFING_BLOCK)
            .register();

    public static final BlockEntityEntry<MultiBlockPeripheralProxyTE> MULTI_BLOCK_PERIPHERAL_PROXY_TE =
            VoidPower.REGISTRATE.blockEntity("mb_peripheral_proxy", MultiBlockPeripheralProxyTE::new)
                    .validBlock(VPBlocks.MULTI_BLOCK_PERIPHERAL_PROXY_BLOCK)
                    .register();

    public static final BlockEntityEntry<MultiBlockFEPortTE>MULTI_BLOCK_FE_PORT_TE =
            VoidPower.REGISTRATE.blockEntity("mb_fe_port", MultiBlockFEPortTE::new)
                    .validBlock(VPBlocks.MULTI_BLOCK_FE_PORT_BLOCK)
                    .register();

    public static final BlockEntityEntry<MultiBlockFluidPortTE>MULTI_BLOCK_FLUID_PORT_TE =
            VoidPower.REGISTRATE.blockEntity("mb_fluid_port", MultiBlockFluidPortTE::new)
                    .validBlock(VPBlocks.MULTI_BLOCK_FLUID_PORT_BLOCK)
                    .register();

    /**
     * The id is void_engine, not void_engine_core, and this type is bound only to the core block.
     */
    public static final BlockEntityEntry<VoidEngineCoreTE> VOID_ENGINE_CORE_TE =
            VoidPower.REGISTRATE.blockEntity("void_engine",VoidEngineCoreTE::new)
                    .validBlock(VPBlocks.VOID_ENGINE_CORE_BLOCK)
                    .renderer(()->VoidEngineRenderer::new)
                    .register();

    public static final BlockEntityEntry<IntegratedPoseSensorTE> INTEGRATED_POSE_SENSOR_TE =
            VoidPower.REGISTRATE.blockEntity("integrated_pose_sensor",IntegratedPoseSensorTE::new)
                    .validBlock(VPBlocks.INTEGRATED_POSE_SENSOR_BLOCK)
                    .register();

    /**
     * The empty body is intended: calling it forces class initialisation, which runs every
     * registration chain above.
     */
    public static void register(){

    }
}
