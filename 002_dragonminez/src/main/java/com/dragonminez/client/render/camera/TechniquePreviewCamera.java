package com.dragonminez.client.render.camera;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The camera of the technique preview: it orbits the player at a distance, a height and a lead in
 * front of them; dragging turns it, scrolling zooms. While it is active it places the game camera.
 */
@Mod.EventBusSubscriber(modid = "dragonminez", value = Dist.CLIENT)
public final class TechniquePreviewCamera {
	private static final float MIN_PITCH = -60.0f, MAX_PITCH = 60.0f;
	private static final double MIN_ZOOM = 0.5, MAX_ZOOM = 2.5, ZOOM_STEP = 0.1;

	private static boolean active;
	private static float yaw;
	private static float pitch;
	private static double zoom = 1.0;
	private static double distance;
	private static double height;
	private static double lead;

	private TechniquePreviewCamera() {}

	public static boolean isActive() {
		return active;
	}

	/** Starts in front of the player, looking back at them. */
	public static void activate(float playerYaw, double distance, double height, double lead) {
		active = true;
		yaw = playerYaw + 180.0f;
		pitch = 0.0f;
		zoom = 1.0;
		frame(distance, height, lead);
	}

	public static void frame(double distance, double height, double lead) {
		TechniquePreviewCamera.distance = distance;
		TechniquePreviewCamera.height = height;
		TechniquePreviewCamera.lead = lead;
	}

	public static void orbit(double dYaw, double dPitch) {
		yaw += (float) dYaw;
		pitch = Math.max(MIN_PITCH, Math.min(MAX_PITCH, pitch + (float) dPitch));
	}

	/** Scrolling up brings the camera closer. */
	public static void zoom(double delta) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom - delta * ZOOM_STEP));
	}

	/** Gives the camera back: the game places it at the player's eyes again. */
	public static void deactivate() {
		active = false;
	}

	/**
	 * Looks at the point lead blocks in front of the player and height above their feet, from
	 * distance times zoom away along the orbit's yaw and pitch.
	 */
	@SubscribeEvent
	public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
		LocalPlayer player = Minecraft.getInstance().player;
		if (!active || player == null) return;
		event.setYaw(yaw);
		event.setPitch(pitch);
		Vec3 focus = player.position().add(Vec3.directionFromRotation(0.0f, player.getYRot()).scale(lead)).add(0.0, height, 0.0);
		Vec3 eye = focus.subtract(Vec3.directionFromRotation(pitch, yaw).scale(distance * zoom));
		event.getCamera().setPosition(eye.x, eye.y, eye.z);
	}
}
