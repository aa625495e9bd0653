// Stand-in for Minecraft (GUI drawing; draws nothing).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    /**
     * Returns 0 here; the game returns the x where the text ended.
     */
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return 0;
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
    }
}
