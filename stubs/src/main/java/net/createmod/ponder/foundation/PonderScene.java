// Stand-in for Ponder (scene: title, instructions and camera transform).
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;

import net.createmod.catnip.animation.LerpedFloat;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.foundation.instruction.PonderInstruction;

public class PonderScene implements SceneBuilder {
    public final List<PonderInstruction> instructions = new ArrayList<>();
    public String titleKey;
    private final SceneTransform transform = new SceneTransform();

    public SceneTransform getTransform() {
        return transform;
    }

    @Override
    public PonderScene getScene() {
        return this;
    }

    public static class SceneTransform {
        public final LerpedFloat xRotation = new LerpedFloat();
        public final LerpedFloat yRotation = new LerpedFloat();
    }
}
