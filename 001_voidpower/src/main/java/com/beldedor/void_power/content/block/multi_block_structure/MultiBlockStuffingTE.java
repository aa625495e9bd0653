/*
 * Block entity for a multiblock filler cell that stores one core position, written into both saved
 * data and client packets under "core".
 */
package com.beldedor.void_power.content.block.multi_block_structure;

import com.beldedor.void_power.utils.NBTUtils;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Filler cell of a multiblock: remembers where its core is, saved and synced with the block.
 */
public class MultiBlockStuffingTE extends SmartBlockEntity {
    protected static final String NBT_CORE = "core";

    /**
     * Stays at BlockPos.ZERO until set. The Lombok setter only assigns, so callers must mark the
     * entity changed or resend it themselves.
     */
    @Getter @Setter protected BlockPos corePos = BlockPos.ZERO;

    public MultiBlockStuffingTE(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put(NBT_CORE, NBTUtils.toNbt(corePos));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Overwritten only when the key exists, so a tag without it leaves the current value in
        // place.
        if (tag.contains(NBT_CORE))
            corePos = NBTUtils.getBlockPos(tag.getCompound(NBT_CORE));
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }
}
