// Stand-in for Minecraft (render type; draws nothing).
package net.minecraft.client.renderer;

public class RenderType {
}
