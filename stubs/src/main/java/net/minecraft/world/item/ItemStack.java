// Stand-in for Minecraft (stack of an item with a count and its data components).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() { return item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public int getMaxStackSize() { return item == null ? 64 : item.getMaxStackSize(); }
    /**
     * Always false here; Minecraft shows the glint on enchanted stacks.
     */
    public boolean hasFoil() { return false; }
    public boolean is(Item other) { return !isEmpty() && item == other; }
    /** No item tags are loaded, so no stack is in a tag. */
    public boolean is(net.minecraft.tags.ItemTags.TagKey tag) { return false; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Only components set on this stack are seen here; Minecraft falls back to the item's
        // default components.
        return (T) components.get(type);
    }

    public <T> T set(DataComponentType<? super T> type, T value) {
        return cast(components.put(type, value));
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        return cast(components.remove(type));
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && Objects.equals(a.components, b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + (item == null ? "air" : item);
    }
}
