// Stand-in for NeoForge (capability registration event).
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // Replaces an earlier provider for this type; NeoForge keeps all providers.
        capability.providers.put(type, (be, ctx) -> ((ICapabilityProvider<BE, C, T>) provider).getCapability((BE) be, ctx));
    }
}
