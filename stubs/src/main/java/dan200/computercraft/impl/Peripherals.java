// Stand-in for CC: Tweaked internals (generic peripherals for blocks with item or fluid storage).
package dan200.computercraft.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.MethodResult;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IDynamicPeripheral;
import dan200.computercraft.api.peripheral.IPeripheral;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

public final class Peripherals {
    private Peripherals() {
    }

    /** The block's inventory / tank methods; push and pull by name need a wired network, which the stand-in has none of. */
    public static IPeripheral getGenericPeripheral(ServerLevel level, BlockPos pos, Direction side, BlockEntity blockEntity) {
        IItemHandler items = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
        IFluidHandler fluids = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, side);
        if (items == null && fluids == null) return null;
        Map<String, Method> methods = new LinkedHashMap<>();
        if (items != null) {
            // For items only size, list and the two transfer methods are offered; the inventory
            // peripheral of CC: Tweaked also has getItemDetail and getItemLimit.
            methods.put("size", args -> items.getSlots());
            methods.put("list", args -> {
                Map<Integer, Object> list = new LinkedHashMap<>();
                for (int i = 0; i < items.getSlots(); i++) {
                    ItemStack stack = items.getStackInSlot(i);
                    if (!stack.isEmpty()) list.put(i + 1, Map.of("name", stack.getItem().toString(), "count", stack.getCount()));
                }
                return list;
            });
            // These two and pushFluid/pullFluid always raise the missing-target error for any
            // name, whereas CC: Tweaked looks the name up among peripherals the computer can reach
            // and moves the items or fluid.
            methods.put("pushItems", Peripherals::noSuchTarget);
            methods.put("pullItems", Peripherals::noSuchTarget);
        }
        if (fluids != null) {
            methods.put("tanks", args -> {
                Map<Integer, Object> list = new LinkedHashMap<>();
                for (int i = 0; i < fluids.getTanks(); i++) {
                    FluidStack stack = fluids.getFluidInTank(i);
                    if (!stack.isEmpty()) list.put(i + 1, Map.of("name", stack.getFluid().toString(), "amount", stack.getAmount()));
                }
                return list;
            });
            methods.put("pushFluid", Peripherals::noSuchTarget);
            methods.put("pullFluid", Peripherals::noSuchTarget);
        }
        String type = String.valueOf(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()));
        return new GenericPeripheral(type, new ArrayList<>(methods.keySet()), new ArrayList<>(methods.values()));
    }

    private static Object noSuchTarget(IArguments args) throws LuaException {
        throw new LuaException("Target '" + args.getString(0) + "' does not exist");
    }

    private interface Method {
        Object apply(IArguments args) throws LuaException;
    }

    private record GenericPeripheral(String type, List<String> names, List<Method> methods) implements IDynamicPeripheral {
        @Override public String getType() { return type; }
        @Override public boolean equals(IPeripheral other) { return other == this; }
        @Override public String[] getMethodNames() { return names.toArray(new String[0]); }

        @Override
        public MethodResult callMethod(IComputerAccess computer, ILuaContext context, int method, IArguments arguments) throws LuaException {
            return MethodResult.of(methods.get(method).apply(arguments));
        }
    }
}
