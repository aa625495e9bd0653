// Stand-in for Create (scene builder; world and overlay steps draw nothing).
package com.simibubi.create.foundation.ponder;

import java.util.function.Consumer;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil.Selection;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.instruction.PonderInstruction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class CreateSceneBuilder implements SceneBuilder {
    private final PonderScene scene;

    public CreateSceneBuilder(SceneBuilder builder) {
        this.scene = builder.getScene();
    }

    @Override
    public PonderScene getScene() {
        return scene;
    }

    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
    }

    public void removeShadow() {
    }

    public void title(String sceneId, String title) {
        // The title text is dropped in this stub, unlike Create, which also registers it for
        // translation as the scene's header.
        scene.titleKey = sceneId;
    }

    public void idle(int ticks) {
    }

    public void idleSeconds(int seconds) {
        // Idling adds no instruction in this stub, so it does not lengthen the scene as it does in
        // Create.
        idle(seconds * 20);
    }

    public void addLazyKeyframe() {
    }

    public void rotateCameraY(float degrees) {
    }

    public void markAsFinished() {
    }

    public void addInstruction(PonderInstruction instruction) {
        scene.instructions.add(instruction);
    }

    public World world() {
        return new World();
    }

    public Overlay overlay() {
        return new Overlay();
    }

    public static class World {
        public void showIndependentSectionImmediately(Selection selection) {
        }

        public void showSection(Selection selection, Direction fadeInDirection) {
        }

        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> modifier) {
        }
    }

    public static class Overlay {
        public Text showText(int duration) {
            return new Text();
        }

        public Controls showControls(Vec3 pos, Pointing direction, int duration) {
            return new Controls();
        }
    }

    public static class Text {
        public Text text(String text) {
            return this;
        }

        public Text placeNearTarget() {
            return this;
        }

        public Text pointAt(Vec3 vec) {
            return this;
        }
    }

    public static class Controls {
        public Controls rightClick() {
            return this;
        }
    }
}
