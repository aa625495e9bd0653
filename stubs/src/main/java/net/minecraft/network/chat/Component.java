// Stand-in for Minecraft (chat text: literal text or translation key).
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key);
    }

    static MutableComponent m_237113_(String text) {
        return literal(text);
    }

    static MutableComponent m_237115_(String key) {
        return translatable(key);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return translatable(key);
    }

    static MutableComponent m_237119_() {
        return literal("");
    }
}
