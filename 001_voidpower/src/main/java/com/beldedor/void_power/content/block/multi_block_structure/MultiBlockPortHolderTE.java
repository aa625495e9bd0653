/*
 * Base block entity for multi-block port blocks, adding to the stuffing block entity a port index
 * and a bitmask of faces on which the port is open. Both values are set together through
 * setCapInfo and saved to NBT as shorts. On the server, initialising the block entity sends a
 * neighbour update from its position.
 */
package com.beldedor.void_power.content.block.multi_block_structure;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MultiBlockPortHolderTE extends MultiBlockStuffingTE{
    protected static final String NBT_CAP_IDX = "capIdx";
    protected static final String NBT_FACES = "faces";

    @Getter @Setter protected int capIdx;
    @Getter @Setter protected int faces;

    public MultiBlockPortHolderTE(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void setCapInfo(int capIdx, int faces){
        this.capIdx = capIdx;
        this.faces = faces;
    }

    @Override
    public void initialize() {
        super.initialize();
        // The neighbour update runs only on the server. It sends neighborChanged to the adjacent
        // blocks so they can react to the port once it is loaded or placed.
        if (level.isClientSide)
            return;
        level.updateNeighborsAt(getBlockPos(), getBlockState().getBlock());
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // Stored as shorts, so values outside -32768..32767 wrap; for example, capIdx 40000 is
        // read back as -25536.
        tag.putShort(NBT_FACES, (short)faces);
        tag.putShort(NBT_CAP_IDX, (short)capIdx);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A tag without these keys keeps the current values, so a fresh block entity stays at 0.
        if (tag.contains(NBT_CAP_IDX))
            capIdx = tag.getShort(NBT_CAP_IDX);
        if (tag.contains(NBT_FACES))
            faces = tag.getShort(NBT_FACES);
    }
}
