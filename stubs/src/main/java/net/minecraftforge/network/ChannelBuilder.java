// Stand-in for Forge (builds a SimpleChannel).
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;

public class ChannelBuilder {
    private final ResourceLocation name;
    private int version;

    private ChannelBuilder(ResourceLocation name) {
        this.name = name;
    }

    public static ChannelBuilder named(ResourceLocation name) {
        return new ChannelBuilder(name);
    }

    /**
     * The version is never compared with the remote side's version, unlike Forge.
     */
    public ChannelBuilder networkProtocolVersion(int version) {
        this.version = version;
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel(name, version);
    }
}
