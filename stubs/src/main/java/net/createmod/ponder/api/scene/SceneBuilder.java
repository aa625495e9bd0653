// Stand-in for Ponder (scene builder).
package net.createmod.ponder.api.scene;

import net.createmod.ponder.foundation.PonderScene;

public interface SceneBuilder {
    PonderScene getScene();
}
