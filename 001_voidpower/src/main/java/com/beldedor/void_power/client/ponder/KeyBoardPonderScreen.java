/*
 * Registers and scripts the Ponder storyboard for the keyboard block under the CC peripheral tag.
 * On a 5x5 base plate it drops in the blocks at (2,1,2) and (2,1,1), then layers 2 and 3 together.
 * It then shows two captions on the same anchor, one for right-click use and one for leaving, each
 * in its own keyframe section.
 */
package com.beldedor.void_power.client.ponder;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.registries.VPBlocks;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class KeyBoardPonderScreen {

    public static void register(@NotNull PonderSceneRegistrationHelper<ResourceLocation> helper) {
        helper.forComponents(VPBlocks.KEYBOARD_BLOCK.getId())
                .addStoryBoard(VoidPower.RL("keyboard/abs_scene"),
                        KeyBoardPonderScreen::abstractScene,
                        VPPonderTags.CC_PERIPHERAL);
    }

    public static void abstractScene(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);

        scene.configureBasePlate(0, 0, 5);
        scene.removeShadow();
        scene.title("keyboard", "Use a keyboard and screen to control your computer.");


        scene.world().showIndependentSectionImmediately(util.select().layer(0));

        scene.idle(5);
        scene.world().showSection(util.select().position(2, 1, 2), Direction.DOWN);
        scene.idle(5);
        scene.world().showSection(util.select().position(2, 1, 1), Direction.DOWN);
        scene.idle(5);
        // layers(2, 3) selects the blocks at heights 2 and 3 as one section, so they fall in
        // together after the two single blocks.
        scene.world().showSection(util.select().layers(2, 3), Direction.DOWN);

        scene.addLazyKeyframe();

        // x and z give the centre of the block at (2,1,1), and y 1.1 puts the anchor just above
        // that block's bottom.
        Vec3 kb_overlay_pos = util.vector().of(2.5, 1.1, 1.5);

        scene.overlay().showControls(kb_overlay_pos, Pointing.DOWN, 40).rightClick();
        scene.idle(5);
        scene.overlay().showText(60)
                .text("Right click it to use.")
                .placeNearTarget()
                .pointAt(kb_overlay_pos);
        // Three seconds is 60 ticks, the same length as the caption, so the next keyframe begins
        // as the caption ends.
        scene.idleSeconds(3);

        scene.addLazyKeyframe();

        scene.idle(5);
        scene.overlay().showText(60)
                .text("Press [ESC] to exist.")
                .placeNearTarget()
                .pointAt(kb_overlay_pos);
        scene.idleSeconds(3);


        scene.addLazyKeyframe();
        scene.idleSeconds(1);
        scene.markAsFinished();
    }

}
