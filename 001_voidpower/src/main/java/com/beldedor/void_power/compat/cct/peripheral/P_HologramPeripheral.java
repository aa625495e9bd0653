/*
 * Exposes a hologram block to ComputerCraft as a "hologram" peripheral whose Lua functions edit
 * byte canvases. Clear, Pixel, Rect, Text and Blit write into whatever buffer the manager reports
 * as activated at that moment. Resize and Flush act on the hologram's own buffer. Extra buffers
 * are allocated, activated and released by id through the manager. Computers join the set on
 * attach and leave on detach, and pushEvent fans an event out to all of them.
 */
package com.beldedor.void_power.compat.cct.peripheral;

import com.beldedor.void_power.content.block.hologram.buffered.HologramTE;
import com.beldedor.void_power.content.block.hologram.buffered.screen_cache.HoloFrameBuffer;
import com.beldedor.void_power.content.block.hologram.buffered.screen_cache.HoloFrameBufferManager;
import com.beldedor.void_power.font.BuiltInFontLib;
import com.beldedor.void_power.font.ICharMat;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;

/**
 * Hologram peripheral: draws into the active frame buffer (the hologram's own buffer unless another
 * slot is activated), sends the hologram buffer on Flush, and queues touch events on every attached
 * computer. Colours are one byte RRGGBBAA.
 */
public class P_HologramPeripheral implements IPeripheral {
    @Getter
    private final HologramTE te;
    private final HoloFrameBufferManager manager;
    /**
     * Concurrent set: attach and detach may run while pushEvent iterates, and its iteration never
     * throws ConcurrentModificationException.
     */
    private final Set<IComputerAccess> computers = ConcurrentHashMap.newKeySet();

    public P_HologramPeripheral(HologramTE te) {
        this.te = te;
        this.manager = new HoloFrameBufferManager(this, 8);
    }

    public void pushEvent(String name, Object... args) {
        for (IComputerAccess computer : computers) computer.queueEvent(name, args);
    }

    /**
     * Read fresh on each call rather than cached, so every pixel goes to whichever buffer is
     * activated when it is written.
     */
    private HoloFrameBuffer buf() {
        return manager.getCurrentActivated();
    }

    /**
     * Writes one pixel row-major at y * width + x and drops any point outside the buffer. Only the
     * low byte of color is kept, so 0x1FF stores 0xFF.
     */
    private static void set(HoloFrameBuffer b, int x, int y, int color) {
        if (x >= 0 && y >= 0 && x < b.getWidth() && y < b.getHeight()) b.canva_buf[y * b.getWidth() + x] = (byte) color;
    }

    @LuaFunction
    public final int Resize(int w, int h) {
        // Resizes the hologram's own buffer, not the activated one, and returns resize's result to
        // Lua.
        return te.buffer.resize(w, h, true);
    }

    @LuaFunction
    public final Object[] GetSize() {
        // Two Lua return values: the width, then the height, of the activated buffer.
        return new Object[]{buf().getWidth(), buf().getHeight()};
    }

    @LuaFunction
    public final void SetOffset(double x, double y, double z) {
        te.setOffset(x, y, z);
    }

    @LuaFunction
    public final void SetRotation(double yaw, double pitch, double roll) {
        te.setRotation(yaw, pitch, roll);
    }

    @LuaFunction
    public final void SetScale(double scale) {
        te.setScale((float) scale);
    }

    @LuaFunction
    public final void Clear(int color) {
        java.util.Arrays.fill(buf().canva_buf, (byte) color);
    }

    @LuaFunction
    public final void Pixel(int x, int y, int color) {
        set(buf(), x, y, color);
    }

    @LuaFunction
    public final void Rect(int x, int y, int w, int h, int color) {
        // Clipping comes from set, so Rect(-2, 0, 4, 1) fills only x 0 and 1. A zero or negative w
        // or h draws nothing.
        for (int j = y; j < y + h; j++) for (int i = x; i < x + w; i++) set(buf(), i, j, color);
    }

    /**
     * Draws text with the built-in font, one glyph width apart; unset glyph pixels are left as they
     * were.
     */
    @LuaFunction
    public final void Text(int x, int y, String text, int color) throws LuaException {
        // Glyphs go left to right on one row with no wrapping, and pixels past the right edge are
        // dropped by set.
        for (int k = 0; k < text.length(); k++) {
            ICharMat ch = BuiltInFontLib.INSTANCE.get(text.charAt(k));
            for (int j = 0; j < ch.getHeight(); j++)
                for (int i = 0; i < ch.getWidth(); i++)
                    if (ch.isPixelSet(i, j)) set(buf(), x + i, y + j, color);
            // Advances by this glyph's own width, e.g. two 5-wide glyphs from x=0 start at 0 and
            // 5.
            x += ch.getWidth();
        }
    }

    @LuaFunction
    public final void Flush() {
        te.fillSendBufferAndMarkDirty();
    }

    @LuaFunction
    public final int AllocBuffer(int w, int h) throws LuaException {
        return manager.allocate(w, h);
    }

    @LuaFunction
    public final void ActivateBuffer(int id) throws LuaException {
        manager.activate(id);
    }

    @LuaFunction
    public final void ReleaseBuffer(int id) throws LuaException {
        manager.release(id);
    }

    @LuaFunction
    public final void ReleaseAllBuffer() {
        manager.releaseAll();
    }

    @LuaFunction
    public final List<Integer> GetAllocatedBuffers() {
        return manager.getAllocatedId();
    }

    /**
     * Copies buffer id onto the active buffer with its top-left at x,y, clipped to the target.
     */
    @LuaFunction
    public final void Blit(int id, int x, int y) throws LuaException {
        // Unlike Text, every source byte is copied, zeros included, so the source fully overwrites
        // its rectangle.
        HoloFrameBuffer src = manager.getBuffer(id);
        for (int j = 0; j < src.getHeight(); j++)
            for (int i = 0; i < src.getWidth(); i++) set(buf(), x + i, y + j, src.canva_buf[j * src.getWidth() + i]);
    }

    @Override
    public void attach(@NotNull IComputerAccess computer) {
        computers.add(computer);
    }

    @Override
    public void detach(@NotNull IComputerAccess computer) {
        computers.remove(computer);
    }

    @Override
    public @NotNull String getType() {
        return "hologram";
    }

    @Override
    public boolean equals(IPeripheral other) {
        // Peripherals of the same hologram block entity, compared by reference, are equal.
        return other instanceof P_HologramPeripheral p && p.te == te;
    }
}
