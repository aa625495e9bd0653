// Stand-in for Minecraft (NBT list).
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Accepts mixed tag types, unlike the game's list.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag getCompound(int i) {
        return (CompoundTag) get(i);
    }

    @Override
    public ListTag copy() {
        ListTag list = new ListTag();
        forEach(t -> list.add(t.copy()));
        return list;
    }
}
