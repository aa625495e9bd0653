// Stand-in for Minecraft (game renderer: sets the camera up for each frame, with Forge's camera hook; draws nothing).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    /** One frame of the level: the camera goes to the player's eyes, then the camera-angles event may turn and move it. */
    public void renderLevel(float partialTick, long finishNanos, PoseStack pose) {
        mainCamera.setup(minecraft.level, minecraft.player, false, false, partialTick);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(mainCamera, mainCamera.getYRot(), mainCamera.getXRot());
        MinecraftForge.EVENT_BUS.post(angles);
        mainCamera.setAnglesInternal(angles.getYaw(), angles.getPitch());
    }
}
