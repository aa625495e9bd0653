/*
 * Registers and scripts the Ponder storyboard for the void engine core under both the CC
 * peripheral and machine tags. On a 7x7 plate the core appears at (3,1,3), and the camera spins a
 * full turn while a caption explains thrust. The camera then turns back half a turn. Blocks at z 5
 * and 6 arrive one section at a time while captions name the peripheral, fluid and energy ports in
 * order.
 */
package com.beldedor.void_power.client.ponder;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.registries.VPBlocks;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class VoidEnginePonderScreen {

    public static void register(@NotNull PonderSceneRegistrationHelper<ResourceLocation> helper) {
        helper.forComponents(VPBlocks.VOID_ENGINE_CORE_BLOCK.getId())
                .addStoryBoard(VoidPower.RL("void_engine/abs_scene"),
                        VoidEnginePonderScreen::abstractScene,
                        VPPonderTags.CC_PERIPHERAL,
                        VPPonderTags.VOID_MACHINE);
    }

    public static void abstractScene(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);

        // A 7-wide plate makes (3,1,3) its centre block.
        scene.configureBasePlate(0, 0, 7);
        scene.removeShadow();
        scene.title("void_engine", "A type of powerful Engine.");

        scene.world().showIndependentSectionImmediately(util.select().layer(0));
        scene.idle(5);
        scene.addLazyKeyframe();
        scene.idle(5);

        scene.world().showSection(util.select().position(3,1,3), Direction.DOWN);
        scene.idle(10);

        // A full turn over 60 ticks runs at 6 degrees a tick. It keeps going through the following
        // 10- and 60-tick idles and ends before the next keyframe.
        scene.addInstruction(LinearRotateInstruction.y(360, 60));
        scene.idle(10);
        // y 2 is the top face of the core block, so the caption points at the centre of its upper
        // surface.
        Vec3 core_overlay_pos = util.vector().of(3.5, 2, 3.5);
        scene.overlay().showText(50)
                .text("Consume energy and specific liquids to generate thrust.")
                .placeNearTarget()
                .pointAt(core_overlay_pos);
        scene.idle(60);

        scene.addLazyKeyframe();
        // z 5 is the north face of the blocks at z 5, the side facing the core.
        Vec3 peripheral_port_overlay_pos = util.vector().of(2.5, 1.5, 5);
        scene.idle(5);
        // Adds -180 to the target left by the full turn and reaches it in 10 ticks at 18 degrees a
        // tick.
        scene.addInstruction(LinearRotateInstruction.y(-180, 10));
        scene.idle(5);
        scene.overlay().showText(50)
                .text("CC peripheral port.")
                .placeNearTarget()
                .pointAt(peripheral_port_overlay_pos);

        scene.idle(10);
        // The column at x 2 comes in top block first, then its two lower blocks together, each
        // shown with NORTH as its direction.
        scene.world().showSection(util.select().position(2,3,5), Direction.NORTH);
        scene.idle(10);
        scene.world().showSection(util.select().position(2,2,5), Direction.NORTH);
        scene.world().showSection(util.select().position(2,1,5), Direction.NORTH);
        scene.idle(30);

        scene.addLazyKeyframe();
        Vec3 fluid_port_overlay_pos = util.vector().of(3.5, 1.5, 5);
        scene.idle(5);
        scene.overlay().showText(60)
                .text("Fluid Input port.")
                .placeNearTarget()
                .pointAt(fluid_port_overlay_pos);
        scene.idle(10);
        // The block at (3,1,5) appears first, then (3,1,6), one block further from the core.
        scene.world().showSection(util.select().position(3,1,5), Direction.DOWN);
        scene.idle(10);
        scene.world().showSection(util.select().position(3,1,6), Direction.DOWN);
        scene.idle(40);

        scene.addLazyKeyframe();
        Vec3 fe_port_overlay_pos = util.vector().of(4.5, 1.5, 5);
        scene.idle(5);
        scene.overlay().showText(60)
                .text("Energy(FE) Input port.")
                .placeNearTarget()
                .pointAt(fe_port_overlay_pos);
        scene.idleSeconds(3);

        scene.addLazyKeyframe();
        scene.idleSeconds(1);
        scene.markAsFinished();
    }

}
