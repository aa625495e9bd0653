// Stand-in for Minecraft (buffer source; drawing does nothing).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
