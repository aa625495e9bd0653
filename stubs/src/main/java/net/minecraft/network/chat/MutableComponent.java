// Stand-in for Minecraft (chat text holding its literal text or translation key).
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;
    private final String key;

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    private final java.util.List<Component> siblings = new java.util.ArrayList<>();
    private net.minecraft.ChatFormatting color;

    public String getKey() { return key; }

    public net.minecraft.ChatFormatting getColor() { return color; }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    /**
     * Any format, bold included, replaces the stored colour here; Minecraft merges the format into
     * the existing style.
     */
    public MutableComponent withStyle(net.minecraft.ChatFormatting format) { this.color = format; return this; }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : key);
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() { return getString(); }
}
