package com.beldedor.void_power.client.gui;

import com.beldedor.void_power.content.block.key_board.KeyBoardTE;
import com.beldedor.void_power.networks.PacketRegistries;
import com.beldedor.void_power.networks.cp.CP_KeyBoardInputEvent;

import java.util.BitSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Opened by right-clicking a keyboard: while it is open, key presses, key releases and typed
 * characters go to the server as ComputerCraft's key, key_up and char events. Escape closes it.
 */
public class KeyBoardScreen extends Screen {
    private final KeyBoardTE keyboard;
    /** Keys held down, so a press that comes again before the release is sent as a repeat. */
    private final BitSet keysDown = new BitSet();

    public KeyBoardScreen(KeyBoardTE keyboard) {
        super(Component.translatable("block.void_power.key_board"));
        this.keyboard = keyboard;
    }

    public static void open(KeyBoardTE keyboard) {
        Minecraft.getInstance().setScreen(new KeyBoardScreen(keyboard));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) return super.keyPressed(keyCode, scanCode, modifiers);
        send("key", keyCode, keysDown.get(keyCode));
        keysDown.set(keyCode);
        return true;
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        if (!keysDown.get(keyCode)) return false;
        keysDown.clear(keyCode);
        send("key_up", keyCode);
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        send("char", codePoint);
        return true;
    }

    private void send(String event, Object... args) {
        PacketRegistries.sendToServer(new CP_KeyBoardInputEvent(keyboard, event, args));
    }
}
