package com.milezo.ccrr.peripheral;

import com.milezo.ccrr.Config;
import com.milezo.ccrr.block.PeripheralRouterBE;

import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.ILuaCallback;
import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.ILuaFunction;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.lua.MethodResult;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IDynamicPeripheral;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A CC:Tweaked peripheral object for the {@link PeripheralRouterBE}.
 *
 * <h3>API summary</h3>
 * <ul>
 *   <li>{@code isPresent(relX, relY, relZ)} → boolean</li>
 *   <li>{@code getType(relX, relY, relZ)}   → String|nil</li>
 *   <li>{@code getMethods(relX, relY, relZ)} → table</li>
 *   <li>{@code call(relX, relY, relZ, methodName, ...)} → any...</li>
 *   <li>{@code wrap(relX, relY, relZ)} → proxy table</li>
 * </ul>
 *
 * <h3>Optional annotation bridging</h3>
 * {@link #findDynamicPeripheral} first looks for a peripheral capability that is an
 * {@code IDynamicPeripheral}. Otherwise it uses reflection (via {@link #wrapAnnotated}) to detect
 * {@code @LuaFunction}-annotated methods on the raw peripheral and wrap them in
 * an on-the-fly {@link IDynamicPeripheral} adapter.  All CC:Tweaked internal classes
 * are accessed reflectively.
 */
public class PeripheralRouterPeripheral implements IPeripheral {

    private static final Logger LOGGER = LoggerFactory.getLogger(PeripheralRouterPeripheral.class);

    // -------------------------------------------------------------------------
    // Static reflection handles — null if CC:Tweaked internals changed
    // -------------------------------------------------------------------------

    /** The PeripheralMethodSupplier instance (null if unavailable). */
    @Nullable private static final Object SUPPLIER;
    /** Cached {@code MethodSupplier.getSelfMethods(Object)} reflection handle. */
    @Nullable private static final Method GET_SELF_METHODS;
    /** Cached {@code PeripheralMethod.apply(...)} reflection handle. */
    @Nullable private static final Method PM_APPLY;
    /** Cached {@code Peripherals.getGenericPeripheral(...)} reflection handle. */
    @Nullable private static final Method GET_GENERIC_PERIPHERAL;

    static {
        Object supplier = null;
        Method getSelf  = null;
        Method apply    = null;
        try {
            // The class lookups are by name so this file links even when CC:Tweaked moves its
            // internals; any failure leaves the handles null and the bridging paths return null
            // instead of throwing.
            Class<?> pms = Class.forName("dan200.computercraft.core.asm.PeripheralMethodSupplier");
            Method create = pms.getMethod("create", List.class);
            // The supplier is created with an empty list of generic sources, so it reports only
            // methods declared on the peripheral object itself.
            supplier = create.invoke(null, List.of());

            Class<?> ms = Class.forName("dan200.computercraft.core.methods.MethodSupplier");
            getSelf = ms.getMethod("getSelfMethods", Object.class);

            Class<?> pm = Class.forName("dan200.computercraft.core.methods.PeripheralMethod");
            apply = pm.getMethod("apply", Object.class, ILuaContext.class, IComputerAccess.class, IArguments.class);
        } catch (Exception e) {
            LOGGER.warn("[PeripheralRouter] Could not access CC:Tweaked internals: {}", e.getMessage());
        }
        // The finals are assigned after the try so each is set exactly once, to null when any
        // lookup failed part-way.
        SUPPLIER     = supplier;
        GET_SELF_METHODS = getSelf;
        PM_APPLY     = apply;

        // This lookup is separate so a failure here does not disable annotation bridging, and the
        // reverse.
        Method getGenericPeriph = null;
        try {
            Class<?> peripherals = Class.forName("dan200.computercraft.impl.Peripherals");
            getGenericPeriph = peripherals.getMethod("getGenericPeripheral",
                    ServerLevel.class, BlockPos.class, Direction.class, BlockEntity.class);
        } catch (Exception e) {
            LOGGER.warn("[PeripheralRouter] Could not access generic peripheral provider: {}", e.getMessage());
        }
        GET_GENERIC_PERIPHERAL = getGenericPeriph;
    }

    private final PeripheralRouterBE be;

    public PeripheralRouterPeripheral(PeripheralRouterBE be) {
        this.be = be;
    }

    // -------------------------------------------------------------------------
    // IPeripheral boilerplate
    // -------------------------------------------------------------------------

    @Override public String getType() { return "peripheral_router"; }

    @Override
    public boolean equals(IPeripheral other) {
        // Two router peripherals are equal only when they wrap the same block entity instance, so
        // CC:Tweaked keeps one attachment per router.
        return (other instanceof PeripheralRouterPeripheral prp && prp.be == this.be);
    }

    // -------------------------------------------------------------------------
    // Lua functions
    // -------------------------------------------------------------------------

    @LuaFunction(mainThread = true)
    public boolean isPresent(int relX, int relY, int relZ) throws LuaException {
        checkRange(relX, relY, relZ);
        return findDynamicPeripheral(relX, relY, relZ) != null;
    }

    @LuaFunction(mainThread = true)
    public @Nullable String getType(int relX, int relY, int relZ) throws LuaException {
        checkRange(relX, relY, relZ);
        IDynamicPeripheral p = findDynamicPeripheral(relX, relY, relZ);
        return p != null ? p.getType() : null;
    }

    @LuaFunction(mainThread = true)
    public String[] getMethods(int relX, int relY, int relZ) throws LuaException {
        checkRange(relX, relY, relZ);
        return requireDynamic(relX, relY, relZ).getMethodNames();
    }

    // Arguments: relX, relY, relZ, methodName, followed by the target method's own arguments
    @LuaFunction
    public MethodResult call(IComputerAccess comp, ILuaContext ctx, IArguments args) throws LuaException {
        // Lua passes the offset and method name first; drop(4) leaves only the target method's own
        // arguments, so their indices start at 0 for the target.
        int relX = args.getInt(0), relY = args.getInt(1), relZ = args.getInt(2);
        String methodName = args.getString(3);
        IArguments methodArgs = args.drop(4);
        // Range is checked before scheduling the main-thread task so out-of-range calls fail
        // without waiting a tick.
        checkRange(relX, relY, relZ);

        // The peripheral and method index are found on the main thread; the method is then called
        // from the computer thread, as the proxy functions do, and its result is returned as is, so
        // a target method that runs on the main thread or yields still hands Lua its values.
        IDynamicPeripheral[] found = new IDynamicPeripheral[1];
        int[] index = new int[1];
        MethodResult task = ctx.executeMainThreadTask(() -> {
            IDynamicPeripheral p = requireDynamic(relX, relY, relZ);
            String[] methods = p.getMethodNames();
            // Methods are looked up by name on each call because the peripheral is resolved again
            // inside the task and its index order may differ from an earlier getMethods.
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].equals(methodName)) {
                    found[0] = p;
                    index[0] = i;
                    return new Object[0];
                }
            }
            throw new LuaException("Method '" + methodName + "' not found on " + p.getType()
                    + ". Available: " + String.join(", ", methods));
        });
        return andThen(task, done -> found[0].callMethod(comp, ctx, index[0], methodArgs));
    }

    @LuaFunction
    public MethodResult wrap(IComputerAccess comp, ILuaContext ctx, int relX, int relY, int relZ) throws LuaException {
        checkRange(relX, relY, relZ);

        return ctx.executeMainThreadTask(() -> {
            IDynamicPeripheral p = requireDynamic(relX, relY, relZ);
            // The proxy stores an absolute position, not the offset, so another router proxy can
            // be passed as a transfer target and still be located.
            BlockPos targetPos = be.getBlockPos().offset(relX, relY, relZ);
            return new Object[]{ buildProxy(p, comp, ctx, targetPos) };
        });
    }

    /**
     * Build a Lua-friendly proxy table for the wrapped peripheral.
     * Peripheral methods are dispatched via {@link IDynamicPeripheral#callMethod}.
     * Transfer methods where the first argument is another peripheral proxy are
     * intercepted to resolve the actual Minecraft capability at runtime.
     */
    private Map<String, Object> buildProxy(IDynamicPeripheral p, IComputerAccess comp,
                                            ILuaContext ctx, BlockPos targetPos) {
        Map<String, Object> proxy = new LinkedHashMap<>();
        // These keys mark the table as a router proxy; the transfer handlers detect proxies by the
        // presence of __ccr_bx and read all three keys back.
        proxy.put("__ccr_bx", targetPos.getX());
        proxy.put("__ccr_by", targetPos.getY());
        proxy.put("__ccr_bz", targetPos.getZ());

        String[] methods = p.getMethodNames();
        for (int i = 0; i < methods.length; i++) {
            String name = methods[i];
            // idx is a per-iteration copy because the lambdas need an effectively final index.
            int idx = i;
            // Only these four method names are intercepted; every other name is forwarded
            // unchanged by index.
            ILuaFunction function = switch (name) {
                case "pushFluid"  -> args -> handleTransferFluid(p, idx, comp, ctx, targetPos, true, args);
                case "pullFluid"  -> args -> handleTransferFluid(p, idx, comp, ctx, targetPos, false, args);
                case "pushItems"  -> args -> handleTransferItems(p, idx, comp, ctx, targetPos, true, args);
                case "pullItems"  -> args -> handleTransferItems(p, idx, comp, ctx, targetPos, false, args);
                default -> args -> p.callMethod(comp, ctx, idx, args);
            };
            proxy.put(name, function);
        }
        return proxy;
    }

    /**
     * Handle pushFluid/pullFluid when the first argument is another peripheral proxy.
     * Resolves {@link IFluidHandler} capabilities directly from the Level and performs
     * the transfer.
     *
     * @param isPush true for pushFluid (this→other), false for pullFluid (other→this)
     */
    private MethodResult handleTransferFluid(IDynamicPeripheral p, int idx,
                                              IComputerAccess comp, ILuaContext ctx,
                                              BlockPos selfPos, boolean isPush,
                                              IArguments args) throws LuaException {
        // Check if first arg is a peripheral proxy
        Object firstArg = args.get(0);
        // A non-proxy first argument, such as a peripheral name string, keeps the target
        // peripheral's own transfer behaviour.
        if (!(firstArg instanceof Map<?, ?> proxyMap) || !proxyMap.containsKey("__ccr_bx")) {
            // Not a proxy call — delegate to the raw peripheral method
            return p.callMethod(comp, ctx, idx, args);
        }

        BlockPos otherPos = extractProxyPos(proxyMap);
        // The proxy position is checked again because a Lua table can be edited to hold any
        // coordinates.
        checkProxyRange(otherPos);
        // With no limit argument the transfer is bounded only by what the source and target can
        // accept.
        int limit = args.optInt(1, Integer.MAX_VALUE);
        if (limit <= 0) throw new LuaException("Limit must be > 0");
        Optional<String> fluidFilter = args.optString(2);

        BlockPos fromPos = isPush ? selfPos : otherPos;
        BlockPos toPos = isPush ? otherPos : selfPos;

        // Capabilities are resolved inside the main-thread task because world access must happen
        // on the server thread.
        return ctx.executeMainThreadTask(() -> {
            ServerLevel level = requireServerLevel();
            IFluidHandler from = resolveFluidHandler(level, fromPos);
            if (from == null) throw new LuaException("Source is not a fluid tank");
            IFluidHandler to = resolveFluidHandler(level, toPos);
            if (to == null) throw new LuaException("Target is not a fluid tank");
            return new Object[]{ doMoveFluid(from, limit, fluidFilter.orElse(null), to) };
        });
    }

    /**
     * Handle pushItems/pullItems when the first argument is another peripheral proxy.
     * Resolves {@link IItemHandler} capabilities and performs the transfer via
     * simulated extract then insert, with an exact follow-up extract.
     *
     * @param isPush true for pushItems (this→other), false for pullItems (other→this)
     */
    private MethodResult handleTransferItems(IDynamicPeripheral p, int idx,
                                              IComputerAccess comp, ILuaContext ctx,
                                              BlockPos selfPos, boolean isPush,
                                              IArguments args) throws LuaException {
        // Check if first arg is a peripheral proxy
        Object firstArg = args.get(0);
        if (!(firstArg instanceof Map<?, ?> proxyMap) || !proxyMap.containsKey("__ccr_bx")) {
            return p.callMethod(comp, ctx, idx, args);
        }

        BlockPos otherPos = extractProxyPos(proxyMap);
        checkProxyRange(otherPos);
        int fromSlot = args.getInt(1);
        int limit = args.optInt(2, Integer.MAX_VALUE);
        Optional<Integer> toSlotOpt = args.optInt(3);
        // A zero or negative limit moves nothing and returns 0, unlike the fluid path which raises
        // an error.
        if (limit <= 0) return MethodResult.of(0);

        BlockPos fromPos = isPush ? selfPos : otherPos;
        BlockPos toPos = isPush ? otherPos : selfPos;
        // Lua uses 1-based slot indices, Java handlers use 0-based
        int fromSlotJ = fromSlot - 1;
        // -1 means no target slot was given, and doMoveItems then stacks into any slot.
        int toSlotJ = toSlotOpt.map(s -> s - 1).orElse(-1);

        return ctx.executeMainThreadTask(() -> {
            ServerLevel level = requireServerLevel();
            IItemHandler from = resolveItemHandler(level, fromPos);
            if (from == null) throw new LuaException("Source is not an inventory");
            IItemHandler to = resolveItemHandler(level, toPos);
            if (to == null) throw new LuaException("Target is not an inventory");
            // The source slot is bounds-checked here because slot 0 from Lua becomes -1 after the
            // shift.
            if (fromSlotJ < 0 || fromSlotJ >= from.getSlots()) throw new LuaException("From slot out of range");
            // Only the upper bound is checked; a target slot of 0 from Lua becomes -1 and is
            // treated the same as no slot.
            if (toSlotJ >= to.getSlots()) throw new LuaException("To slot out of range");
            return new Object[]{ doMoveItems(from, fromSlotJ, to, toSlotJ, limit) };
        });
    }

    /** Extract the block position encoded in a proxy map. */
    private static BlockPos extractProxyPos(Map<?, ?> proxyMap) {
        // A proxy that has __ccr_bx but is missing the other keys, or holds non-numeric values,
        // fails here with a Java exception rather than a LuaException.
        int x = ((Number) proxyMap.get("__ccr_bx")).intValue();
        int y = ((Number) proxyMap.get("__ccr_by")).intValue();
        int z = ((Number) proxyMap.get("__ccr_bz")).intValue();
        return new BlockPos(x, y, z);
    }

    private ServerLevel requireServerLevel() throws LuaException {
        Level level = be.getLevel();
        if (level instanceof ServerLevel sl) return sl;
        throw new LuaException("Not on server");
    }

    // -------------------------------------------------------------------------
    // Capability resolution helpers
    // -------------------------------------------------------------------------

    /** Resolve {@link IFluidHandler} from a block position by trying all 6 directions. */
    private static @Nullable IFluidHandler resolveFluidHandler(ServerLevel level, BlockPos pos) {
        // The first face that exposes a handler wins, in Direction.values() order (down, up,
        // north, south, west, east).
        for (Direction dir : Direction.values()) {
            IFluidHandler h = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, dir);
            if (h != null) return h;
        }
        return null;
    }

    /** Resolve {@link IItemHandler} from a block position by trying all 6 directions. */
    private static @Nullable IItemHandler resolveItemHandler(ServerLevel level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            IItemHandler h = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, dir);
            if (h != null) return h;
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // Transfer logic
    // -------------------------------------------------------------------------

    /**
     * Transfers fluid from one fluid handler to another.
     * Uses a simulated drain, fills the target, then drains exactly the filled amount.
     */
    private static int doMoveFluid(IFluidHandler from, int limit,
                                    @Nullable String fluidFilter, IFluidHandler to) {
        if (fluidFilter != null) {
            ResourceLocation id = ResourceLocation.parse(fluidFilter);
            // With a filter, only the first tank holding that fluid that can actually be drained
            // is used, even if later tanks hold more.
            for (int i = 0; i < from.getTanks(); i++) {
                FluidStack inTank = from.getFluidInTank(i);
                if (!inTank.isEmpty() && BuiltInRegistries.FLUID.getKey(inTank.getFluid()).equals(id)) {
                    FluidStack sim = from.drain(inTank, IFluidHandler.FluidAction.SIMULATE);
                    if (!sim.isEmpty()) return doMoveFluidStack(from, sim, limit, to);
                }
            }
            return 0;
        }
        // Without a filter, the source chooses which fluid to drain, up to limit.
        FluidStack sim = from.drain(limit, IFluidHandler.FluidAction.SIMULATE);
        return doMoveFluidStack(from, sim, limit, to);
    }

    private static int doMoveFluidStack(IFluidHandler from, FluidStack sim, int limit, IFluidHandler to) {
        if (sim.isEmpty()) return 0;
        FluidStack toDrain = sim.copy();
        // The tank-drain path ignored limit, so it is applied here; 5000 mB in the tank with limit
        // 1000 offers 1000 mB.
        toDrain.setAmount(Math.min(toDrain.getAmount(), limit));
        // A copy is filled because the handler may change the stack it receives, and toDrain is
        // still needed afterwards.
        int filled = to.fill(toDrain.copy(), IFluidHandler.FluidAction.EXECUTE);
        if (filled <= 0) return 0;
        // Only the amount actually filled is drained, so fluid the target rejected stays in the
        // source. 1000 offered with 600 filled drains 600.
        toDrain.setAmount(filled);
        from.drain(toDrain, IFluidHandler.FluidAction.EXECUTE);
        return filled;
    }

    /**
     * Transfers items from one item handler to another.
     * Uses simulated extract then insert, with an exact follow-up extract.
     */
    private static int doMoveItems(IItemHandler from, int fromSlot, IItemHandler to,
                                    int toSlot, int limit) {
        // The extract is simulated first so that nothing leaves the source until the target has
        // accepted it.
        ItemStack extracted = from.extractItem(fromSlot, limit, true);
        if (extracted.isEmpty()) return 0;

        ItemStack remaining = toSlot >= 0
                ? to.insertItem(toSlot, extracted.copy(), false)
                : ItemHandlerHelper.insertItemStacked(to, extracted.copy(), false);

        // For example, 64 extracted with 10 remaining gives 54 moved, and exactly 54 are then
        // removed from the source.
        int moved = extracted.getCount() - remaining.getCount();
        if (moved <= 0) return 0;

        // The real extract happens after the insert, so a source that yields fewer items than it
        // simulated leaves the target holding extra items.
        from.extractItem(fromSlot, moved, false);
        return moved;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    /** Passes result's yields on to Lua, then runs next with its final values. */
    private static MethodResult andThen(MethodResult result, ILuaCallback next) throws LuaException {
        ILuaCallback callback = result.getCallback();
        if (callback == null) return next.resume(result.getResult());
        return MethodResult.yield(result.getResult(), resumed -> andThen(callback.resume(resumed), next));
    }

    /** Returns the {@link IDynamicPeripheral} at the given offset or throws. */
    private IDynamicPeripheral requireDynamic(int relX, int relY, int relZ) throws LuaException {
        IDynamicPeripheral p = findDynamicPeripheral(relX, relY, relZ);
        if (p == null) {
            throw new LuaException("No peripheral at ("
                    + relX + "," + relY + "," + relZ + ")");
        }
        return p;
    }

    private void checkRange(int relX, int relY, int relZ) throws LuaException {
        int maxRange = Config.PERIPHERAL_MAX_RANGE.get();
        // Casting to long keeps Math.abs(Integer.MIN_VALUE) from staying negative and slipping
        // past the check.
        if (Math.max(Math.abs((long) relX), Math.max(Math.abs((long) relY), Math.abs((long) relZ))) > maxRange) {
            throw new LuaException("Offset (" + relX + "," + relY + "," + relZ
                    + ") exceeds max range of " + maxRange);
        }
    }

    /** Ensures a position taken from a proxy table lies within range of this router. */
    private void checkProxyRange(BlockPos otherPos) throws LuaException {
        BlockPos origin = be.getBlockPos();
        // The differences are taken in long so extreme proxy coordinates cannot overflow.
        long dx = (long) otherPos.getX() - origin.getX();
        long dy = (long) otherPos.getY() - origin.getY();
        long dz = (long) otherPos.getZ() - origin.getZ();
        int maxRange = Config.PERIPHERAL_MAX_RANGE.get();
        // Chebyshev distance: the largest axis offset must not exceed the limit, so the reachable
        // area is a cube around the router.
        if (Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz))) > maxRange) {
            throw new LuaException("Target (" + dx + "," + dy + "," + dz
                    + ") exceeds max range of " + maxRange);
        }
    }

    /**
     * Probe all 6 faces of the target block for a peripheral.
     * Tries {@link IDynamicPeripheral} first, then uses reflection to detect
     * {@code @LuaFunction}-annotated methods on the raw peripheral, and finally
     * falls back to CC:Tweaked's generic peripheral system ({@code Peripherals}).
     */
    private @Nullable IDynamicPeripheral findDynamicPeripheral(int relX, int relY, int relZ) {
        Level level = be.getLevel();
        // Client-side or unloaded levels report no peripheral.
        if (!(level instanceof ServerLevel sl)) return null;
        BlockPos target = be.getBlockPos().offset(relX, relY, relZ);

        for (Direction dir : Direction.values()) {
            IPeripheral p = level.getCapability(PeripheralCapability.get(), target, dir);
            if (p == null) continue;
            // A direct IDynamicPeripheral is used as is; otherwise annotated methods are tried on
            // that face before moving to the next face.
            if (p instanceof IDynamicPeripheral dp) return dp;
            IDynamicPeripheral wrapped = wrapAnnotated(p);
            if (wrapped != null) return wrapped;
        }

        // No usable peripheral capability; fall back to the generic peripheral providers
        return findGenericPeripheral(sl, target);
    }

    /**
     * Query CC:Tweaked's registered generic peripheral providers for this block.
     * Returns the provider's {@link IDynamicPeripheral} if one responded,
     * or null if no provider matched.
     */
    private static @Nullable IDynamicPeripheral findGenericPeripheral(ServerLevel level, BlockPos pos) {
        if (GET_GENERIC_PERIPHERAL == null) return null;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        for (Direction dir : Direction.values()) {
            try {
                // Each face is queried and exceptions from any face are ignored, so a failure on
                // one side does not block the others.
                IPeripheral p = (IPeripheral) GET_GENERIC_PERIPHERAL.invoke(null, level, pos, dir, blockEntity);
                if (p instanceof IDynamicPeripheral dp) return dp;
            } catch (Exception ignored) {}
        }
        return null;
    }

    /**
     * Uses CC:Tweaked's {@code SUPPLIER.getSelfMethods(Object)} to detect {@code @LuaFunction}-annotated
     * methods on a plain {@link IPeripheral} (i.e. one that does NOT implement {@link IDynamicPeripheral}).
     * If any are found, wraps the peripheral in an {@link AnnotatedPeripheral} adapter so the
     * router's Lua API works with such peripherals.
     *
     * @return a wrapped peripheral, or {@code null} if no annotated {@code @LuaFunction}s were found
     *         or if the reflection handles are unavailable.
     */
    private static @Nullable IDynamicPeripheral wrapAnnotated(IPeripheral p) {
        if (SUPPLIER == null || GET_SELF_METHODS == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> methods = (Map<String, Object>) GET_SELF_METHODS.invoke(SUPPLIER, p);
            // A peripheral with no annotated methods returns null so the caller keeps probing
            // other faces.
            if (methods.isEmpty()) return null;
            return new AnnotatedPeripheral(p, methods);
        } catch (Exception e) {
            return null;
        }
    }

    // -------------------------------------------------------------------------
    // AnnotatedPeripheral —  IDynamicPeripheral wrapper for @LuaFunction methods
    // -------------------------------------------------------------------------

    /**
     * Wraps a plain {@link IPeripheral} that uses {@code @LuaFunction}-annotated methods
     * (i.e. does NOT implement {@link IDynamicPeripheral}) in an adapter that the
     * router's Lua API can call through the standard {@link IDynamicPeripheral} interface.
     * <p>
     * Each {@link #callMethod} invocation applies the matching {@code PeripheralMethod}
     * to the wrapped peripheral via reflection.
     */
    private static final class AnnotatedPeripheral implements IDynamicPeripheral {
        private final IPeripheral wrapped;
        private final String[] methodNames;
        private final Object[] peripheralMethods;   // PeripheralMethod instances (reflection target)

        /**
         * @param wrapped The raw peripheral to delegate calls to.
         * @param namedMethods Map of method name → PeripheralMethod, as returned by
         *                     {@code PeripheralMethodSupplier.create(emptyList).getSelfMethods(peripheral)}.
         */
        AnnotatedPeripheral(IPeripheral wrapped, Map<String, Object> namedMethods) {
            this.wrapped = wrapped;
            // Names and method objects share one index order, which callMethod relies on when it
            // receives a method index.
            this.methodNames = namedMethods.keySet().toArray(new String[0]);
            this.peripheralMethods = new Object[methodNames.length];
            for (int i = 0; i < methodNames.length; i++) {
                this.peripheralMethods[i] = namedMethods.get(methodNames[i]);
            }
        }

        @Override public String getType() { return wrapped.getType(); }

        /**
         * Equality is delegated so the wrapper counts as equal to the peripheral it wraps.
         */
        @Override public boolean equals(IPeripheral other) { return wrapped.equals(other); }

        @Override public void attach(IComputerAccess computer) { wrapped.attach(computer); }

        @Override public void detach(IComputerAccess computer) { wrapped.detach(computer); }

        @Override public String[] getMethodNames() { return methodNames; }

        @Override
        public MethodResult callMethod(IComputerAccess computer, ILuaContext ctx,
                int method, IArguments args) throws LuaException {
            if (PM_APPLY == null) throw new LuaException("CC:Tweaked internals unavailable");
            try {
                return (MethodResult) PM_APPLY.invoke(peripheralMethods[method], wrapped, ctx, computer, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                // A LuaException thrown by the target is rethrown unchanged so Lua sees the
                // original message.
                if (cause instanceof LuaException le) throw le;
                throw new LuaException(cause != null ? cause.getMessage() : "Peripheral method error");
            } catch (IllegalAccessException e) {
                throw new LuaException("Cannot invoke peripheral method: " + e.getMessage());
            }
        }
    }
}
