package com.beldedor.void_power.content.block.hologram.buffered.world_interact;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;

import org.joml.Vector2d;

/**
 * Describes a clickable rectangle kept by InteractManager: its grouping key and chunk, a panel
 * rebuilt per tick keyword, and a hit callback taking panel-relative coordinates.
 */
public interface IPanelHolder {
    void setupPanel(int tickKeyword);
    RectPanel getRectPanel();
    void onHit(Vector2d onPanel);
    ResourceLocation getGroupKey();
    ChunkPos getChunkPos();
    int getLastTickKW();
}
