/*
 * Keeps a fixed number of numbered frame buffers for a hologram peripheral and tracks which one is
 * currently drawn to. Any negative id stands for the block entity's own buffer, read each time
 * through holder.getTe().buffer, and is not stored in the slot array. allocate fills the first
 * free slot, getBuffer reads a slot, activate selects the draw target, and release or releaseAll
 * empty slots and send the target back to the block entity's buffer if it was freed.
 */
package com.beldedor.void_power.content.block.hologram.buffered.screen_cache;

import com.beldedor.void_power.compat.cct.peripheral.P_HologramPeripheral;

import dan200.computercraft.api.lua.LuaException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Getter;

public class HoloFrameBufferManager {
    protected final P_HologramPeripheral holder;
    public final int capacity;
    /**
     * One slot per id from 0 to capacity-1; a null slot is free.
     */
    public final HoloFrameBuffer[] buffers;

    @Getter
    protected HoloFrameBuffer currentActivated;

    public HoloFrameBufferManager(P_HologramPeripheral holder, int capacity) {
        this.holder = holder;
        this.capacity = capacity;
        this.buffers = new HoloFrameBuffer[capacity];

        // holder.getTe() has to return a block entity here, since its buffer is read at once as
        // the starting target.
        this.currentActivated = holder.getTe().buffer;
    }

    public List<Integer> getAllocatedId() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < this.buffers.length; i++) {
            if (this.buffers[i] != null) {
                ids.add(i);
            }
        }
        return ids;
    }

    public boolean isAllocated(int id) {
        // Negative ids count as allocated because they name the block entity's buffer rather than
        // a slot.
        if (id < 0) return true;
        if (id >= capacity) return false;
        return this.buffers[id] != null;
    }

    /**
     * The area check runs before the sign check, so w=-2, h=-3 passes the first (area 6) and fails
     * the second. Returns the lowest empty slot, or -1 when all capacity slots are full, so
     * callers must check for -1.
     */
    public int allocate(int w, int h) throws LuaException {
        if (w * h > HoloFrameBuffer.MAX_SIZE)
            throw new LuaException("Buffer size (w x h) out of limit. Max is " + HoloFrameBuffer.MAX_SIZE + ".");
        if (w <= 0 || h <= 0) throw new LuaException("Buffer size (w x h) should be larger than 0.");
        for (int i = 0; i < buffers.length; i++) {
            if (buffers[i] == null) {
                buffers[i] = new HoloFrameBuffer(w, h);
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike release, a negative id here is valid and selects the block entity's buffer.
     */
    public void activate(int id) throws LuaException {
        if (id < 0) {
            this.currentActivated = this.holder.getTe().buffer;
        } else if (id >= this.capacity) {
            throw new LuaException("Buffer id out of range. max is " + this.capacity + ".");
        } else if (this.buffers[id] == null) {
            throw new LuaException("Buffer id pointer at a invalidate buffer.");
        }else this.currentActivated = this.buffers[id];
    }

    public HoloFrameBuffer getBuffer(int id) throws LuaException {
        if (id < 0) {
            return this.holder.getTe().buffer;
        } else if (id >= this.capacity) {
            throw new LuaException("Buffer id out of range. max is " + this.capacity + ".");
        } else if (this.buffers[id] == null) {
            throw new LuaException("Buffer id pointer at a invalidate buffer.");
        }
        return this.buffers[id];
    }

    public void release(int id) throws LuaException {
        if (id < 0 || id >= capacity) {
            throw new LuaException("Buffer id out of range. max is " + this.capacity + ".");
        }
        // If the freed slot is the draw target, the target falls back to the block entity's buffer
        // instead of pointing at a buffer no longer in the array. Releasing an empty slot just
        // leaves it null.
        if (this.buffers[id] == currentActivated) {
            currentActivated = this.holder.getTe().buffer;
        }
        this.buffers[id] = null;
    }

    public void releaseAll() {
        currentActivated = this.holder.getTe().buffer;
        Arrays.fill(buffers, null);
    }
}
