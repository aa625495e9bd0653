// Stand-in for Minecraft (item tags).
package net.minecraft.tags;

public class ItemTags {
    public static final TagKey COMPASSES = new TagKey("compasses");

    public record TagKey(String name) {
    }
}
