// Stand-in for CC: Tweaked (peripheral capability).
package dan200.computercraft.api.peripheral;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class PeripheralCapability {
    private static final BlockCapability<IPeripheral, Direction> CAPABILITY =
            BlockCapability.create(ResourceLocation.fromNamespaceAndPath("computercraft", "peripheral"), IPeripheral.class, Direction.class);

    public static BlockCapability<IPeripheral, Direction> get() {
        return CAPABILITY;
    }
}
