// Stand-in for Forge (packet targets).
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Offers only three targets, where Forge also has ALL, DIMENSION, NEAR and others.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>("server", NetworkDirection.PLAY_TO_SERVER);
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("player", NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>("tracking_entity_and_self", NetworkDirection.PLAY_TO_CLIENT);

    private final String name;
    private final NetworkDirection direction;

    private PacketDistributor(String name, NetworkDirection direction) {
        this.name = name;
        this.direction = direction;
    }

    public PacketTarget noArg() {
        return new PacketTarget(this, null);
    }

    public PacketTarget with(T target) {
        return new PacketTarget(this, target);
    }

    @Override
    public String toString() {
        return name;
    }

    public record PacketTarget(PacketDistributor<?> distributor, Object target) {
        public NetworkDirection direction() {
            return distributor.direction;
        }
    }
}
