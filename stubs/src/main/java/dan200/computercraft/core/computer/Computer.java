// Stand-in for CC: Tweaked (a computer that calls peripheral methods by name, main-thread tasks run at once).
package dan200.computercraft.core.computer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.ILuaFunction;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaTask;
import dan200.computercraft.api.lua.MethodResult;
import dan200.computercraft.api.lua.ObjectArguments;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IDynamicPeripheral;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.core.asm.PeripheralMethodSupplier;
import dan200.computercraft.core.methods.PeripheralMethod;

public class Computer implements IComputerAccess, ILuaContext {
    /** An event queued by a peripheral, with its arguments as Lua gets them. */
    public record Event(String name, Object[] arguments) {
        @Override
        public String toString() {
            return name + " " + Arrays.deepToString(arguments);
        }
    }

    /** Events queued by peripherals, in order. */
    public final List<Event> events = new ArrayList<>();
    private final Set<IPeripheral> attached = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Attaches the peripheral on first use, then calls its method with Lua values. */
    public Object[] call(IPeripheral peripheral, String method, Object... args) throws LuaException {
        if (attached.add(peripheral)) peripheral.attach(this);
        if (peripheral instanceof IDynamicPeripheral dynamic) {
            String[] names = dynamic.getMethodNames();
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(method)) return toLua(dynamic.callMethod(this, this, i, new ObjectArguments(args)).getResult());
            }
        } else {
            PeripheralMethod bound = PeripheralMethodSupplier.create(List.of()).getSelfMethods(peripheral).get(method);
            if (bound != null) return toLua(bound.apply(peripheral, this, this, new ObjectArguments(args)).getResult());
        }
        throw new LuaException("No such method " + method);
    }

    /** Calls a function value that Lua received, such as one in a table. */
    public Object[] call(ILuaFunction function, Object... args) throws LuaException {
        return toLua(function.call(new ObjectArguments(args)).getResult());
    }

    /** Values as Lua gets them: an object with @LuaFunction methods becomes a table of its functions. */
    private Object[] toLua(Object[] values) {
        Object[] lua = values.clone();
        for (int i = 0; i < lua.length; i++) {
            Object value = lua[i];
            Map<String, PeripheralMethod> methods = value == null ? Map.of() : PeripheralMethodSupplier.create(List.of()).getSelfMethods(value);
            if (methods.isEmpty()) continue;
            Map<String, ILuaFunction> table = new LinkedHashMap<>();
            methods.forEach((name, method) -> table.put(name, arguments -> method.apply(value, this, this, arguments)));
            lua[i] = table;
        }
        return lua;
    }

    @Override
    public MethodResult executeMainThreadTask(LuaTask task) throws LuaException {
        return MethodResult.of(task.execute());
    }

    @Override
    public void queueEvent(String event, Object... arguments) {
        events.add(new Event(event, toLua(arguments)));
    }
}
