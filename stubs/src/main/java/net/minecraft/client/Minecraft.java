// Stand-in for Minecraft (client instance: player, level, screen).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    public final net.minecraft.client.renderer.GameRenderer gameRenderer = new net.minecraft.client.renderer.GameRenderer(this);
    private final com.mojang.blaze3d.platform.Window window = new com.mojang.blaze3d.platform.Window();

    /** The client level; set when the client joins a world. */
    public ClientLevel level;
    private final net.minecraft.client.renderer.entity.ItemRenderer itemRenderer = new net.minecraft.client.renderer.entity.ItemRenderer();
    private final net.minecraft.client.resources.model.ModelManager modelManager = new net.minecraft.client.resources.model.ModelManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public net.minecraft.client.renderer.entity.ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public net.minecraft.client.resources.model.ModelManager getModelManager() {
        return modelManager;
    }

    public com.mojang.blaze3d.platform.Window getWindow() {
        return window;
    }

    /** Opens a screen (null closes the open one). */
    public void setScreen(Screen screen) {
        // Null only closes the open screen here; the game's setScreen opens the title screen
        // instead when no level is loaded.
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
