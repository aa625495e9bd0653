/*
 * Registers and scripts the Ponder storyboard for the hologram block under the CC peripheral tag.
 * The scene sits on a 5x5 base plate and shows the hologram block at (2,1,2) and a neighbour at
 * (1,1,2). Captions then cover colour, clicking and events. Next it changes the hologram's offset,
 * size, scale and rotation in the scene world and swings the camera to show the result. Keyframes
 * split the script into sections a viewer can jump between.
 */
package com.beldedor.void_power.client.ponder;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.content.block.hologram.buffered.HologramTE;
import com.beldedor.void_power.registries.VPBlocks;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class HologramPonderScreen {

    public static void register(@NotNull PonderSceneRegistrationHelper<ResourceLocation> helper) {
        helper.forComponents(VPBlocks.HOLOGRAM_BLOCK.getId())
                .addStoryBoard(VoidPower.RL("hologram/abs_scene"),
                        HologramPonderScreen::abstractScene,
                        VPPonderTags.CC_PERIPHERAL);
    }

    /**
     * Timing is in ticks. Each idleSeconds(n) waits 20·n ticks, so idleSeconds(3) covers the
     * 60-tick caption just before it.
     */
    public static void abstractScene(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);

        scene.configureBasePlate(0, 0, 5);
        scene.removeShadow();
        scene.title("hologram", "Hologram Screen");


        scene.world().showIndependentSectionImmediately(util.select().layer(0));

        scene.idle(5);
        scene.world().showSection(util.select().position(2, 1, 2), Direction.DOWN);
        scene.idle(5);
        scene.world().showSection(util.select().position(1, 1, 2), Direction.EAST);

        scene.addLazyKeyframe();

        // Block centres sit at +0.5. The hologram anchor is one block above the block at (2,1,2),
        // and the other anchor marks the block at (1,1,2).
        Vec3 cc_overlay_pos = util.vector().of(1.5, 1.5, 2.5);
        Vec3 holo_overlay_pos = util.vector().of(2.5, 2.5, 2.5);

        scene.idle(5);
        scene.overlay().showText(60)
                .text("256 color")
                .placeNearTarget()
                .pointAt(holo_overlay_pos);
        scene.idleSeconds(3);

        scene.addLazyKeyframe();

        scene.idle(5);
        scene.overlay().showControls(holo_overlay_pos, Pointing.DOWN, 30).rightClick();
        scene.idle(5);
        scene.overlay().showText(60)
                .text("click")
                .placeNearTarget()
                .pointAt(holo_overlay_pos);
        scene.idleSeconds(1);
        scene.overlay().showText(40)
                .text("event")
                .placeNearTarget()
                .pointAt(cc_overlay_pos);
        scene.idleSeconds(2);

        scene.addLazyKeyframe();

        scene.idle(5);
        scene.overlay().showText(60)
                .text("offset")
                .placeNearTarget()
                .pointAt(util.vector().of(2.5, 1.5, 2.5));
        scene.idleSeconds(1);

        // Edits the block entity in the scene's copy of the world, so the hologram changes partway
        // through the scene; all four setters run in one step.
        scene.world().modifyBlockEntity(new BlockPos(2,1,2), HologramTE.class, te -> {
            te.setOffset(0, 1, 0);
            te.buffer.resize(96, 64, true);
            te.setScale(2);
            te.setRotation(15, 0, 0);
        });

        scene.idle(5);
        // Turning 30 degrees and back by the same amount leaves the camera where it started before
        // the final keyframe.
        scene.rotateCameraY(30);
        scene.idleSeconds(1);
        scene.rotateCameraY(-30);
        scene.idleSeconds(1);


        scene.addLazyKeyframe();
        scene.idleSeconds(1);
        scene.markAsFinished();
    }

}
