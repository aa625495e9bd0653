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

    /**
     * Drops the args; the game keeps them for the translation.
     */
    static MutableComponent translatable(String key, Object... args) {
        return translatable(key);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
