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

    public Camera m_109153_() {
        return mainCamera;
    }

    /** One frame of the level: the camera goes to the player's eyes, then the camera-angles event may turn and move it. */
    public void m_109089_(float partialTick, long finishNanos, PoseStack pose) {
        mainCamera.m_90575_(minecraft.level, minecraft.player, false, false, partialTick);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(mainCamera, mainCamera.m_90590_(), mainCamera.m_90589_());
        MinecraftForge.EVENT_BUS.post(angles);
        mainCamera.setAnglesInternal(angles.getYaw(), angles.getPitch());
    }
}
