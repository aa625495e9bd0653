// Stand-in for Minecraft (the game window: its size in GUI units; opens no window).
package com.mojang.blaze3d.platform;

public class Window {
    private int guiScaledWidth = 480;
    private int guiScaledHeight = 320;

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }

    /** The player resized the window or changed the GUI scale; sizes are in GUI units. */
    public void setGuiScaledSize(int width, int height) {
        this.guiScaledWidth = width;
        this.guiScaledHeight = height;
    }
}
