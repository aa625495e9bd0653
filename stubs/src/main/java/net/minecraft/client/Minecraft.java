// Stand-in for Minecraft (client instance: player, level, screen).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final net.minecraft.client.renderer.GameRenderer f_91063_ = new net.minecraft.client.renderer.GameRenderer(this);
    private final com.mojang.blaze3d.platform.Window window = new com.mojang.blaze3d.platform.Window();

    /** The client level under its Mojang name; set when the client joins a world. */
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

    public com.mojang.blaze3d.platform.Window m_91268_() {
        return window;
    }

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Opens a screen (null closes the open one), under its NeoForge name. */
    public void setScreen(Screen screen) {
        m_91152_(screen);
    }

    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }
}
