// Stand-in for NeoForge (payload handling context).
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void reply(CustomPacketPayload payload);

    /**
     * NeoForge returns a CompletableFuture here.
     */
    void enqueueWork(Runnable task);
}
