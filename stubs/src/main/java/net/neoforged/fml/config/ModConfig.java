// Stand-in for NeoForge FML (a registered mod config).
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;

public record ModConfig(ModConfig.Type getType, IConfigSpec getSpec, ModContainer getModContainer) {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }

    public String getFileName() {
        return getModContainer.getModId() + "-" + getType.name().toLowerCase() + ".toml";
    }
}
