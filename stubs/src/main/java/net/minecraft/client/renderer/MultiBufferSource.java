// Stand-in for Minecraft (buffer source; drawing does nothing).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    default com.mojang.blaze3d.vertex.VertexConsumer getBuffer(RenderType type) {
        return null;
    }
}
