/*
 * Declares a hook that returns a patched update tag for a monitor block entity.
 */
package com.beldedor.void_power.content.block.glass_screen;

import net.minecraft.nbt.CompoundTag;

public interface IMonitorTEPatched {
     CompoundTag getUpdateTagPatch(CompoundTag tag);
}
