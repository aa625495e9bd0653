// Stand-in for Minecraft (NBT compound: named values stored and read back).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putShort(String key, short value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putUUID(String key, java.util.UUID value) { values.put(key, value); }
    public double getDouble(String key) { return values.get(key) instanceof Double d ? d : 0; }
    public float getFloat(String key) { return values.get(key) instanceof Float f ? f : 0; }
    public short getShort(String key) { return values.get(key) instanceof Short s ? s : 0; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public java.util.UUID getUUID(String key) { return (java.util.UUID) values.get(key); }
    /**
     * The type argument is ignored; the game returns an empty list when the stored list's element
     * type differs.
     */
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag l ? l : new ListTag(); }

    /**
     * Reads only an Integer; the game converts any numeric tag, so a stored short gives 0 here but
     * its value there.
     */
    public int getInt(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean contains(String key) { return values.containsKey(key); }

    public Set<String> getAllKeys() { return values.keySet(); }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof Tag t ? t.copy() : v));
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.values.equals(values);
    }

    @Override
    public int hashCode() { return values.hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
