/*
 * Block entity for the glass screen that holds a transparency flag and a one-character colour
 * code, exposed through the patched monitor and terminal accessor interfaces. The same keys are
 * written to saved data and to client packets and are read back on load. Every setter triggers a
 * resync.
 */
package com.beldedor.void_power.content.block.glass_screen;

import com.beldedor.void_power.patched.IPatchedTermAccessor;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Screen whose transparency mode and colour travel in the update tag.
 */
public class GlassScreenTE extends SmartBlockEntity implements IMonitorTEPatched, IPatchedTermAccessor {
    private boolean transMode;
    private char transColor = 'f';

    public GlassScreenTE(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public CompoundTag getUpdateTagPatch(CompoundTag tag) {
        tag.putBoolean("trans_mode", transMode);
        tag.putString("trans_color", String.valueOf(transColor));
        return tag;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        getUpdateTagPatch(tag);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        transMode = tag.getBoolean("trans_mode");
        // A missing key reads as an empty string, which keeps the current colour ('f' by default)
        // instead of failing on charAt.
        if (!tag.getString("trans_color").isEmpty()) transColor = tag.getString("trans_color").charAt(0);
    }

    @Override
    public boolean void_power$GetTransMode() {
        return transMode;
    }

    @Override
    public char void_power$GetTransColor() {
        return transColor;
    }

    @Override
    public void void_power$SetTransMode(boolean mode) {
        transMode = mode;
        // notifyUpdate marks the entity changed and resends its data, so clients see the new
        // value.
        notifyUpdate();
    }

    @Override
    public void void_power$SetTransColor(char color) {
        transColor = color;
        notifyUpdate();
    }
}
