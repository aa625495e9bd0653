// Stand-in for CC: Tweaked (a computer that calls peripheral methods by name, main-thread tasks run at once).
package dan200.computercraft.core.computer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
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
    /** Events queued by peripherals, in order. */
    public final List<String> events = new ArrayList<>();
    private final Set<IPeripheral> attached = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Attaches the peripheral on first use, then calls its method with Lua values. */
    public Object[] call(IPeripheral peripheral, String method, Object... args) throws LuaException {
        if (attached.add(peripheral)) peripheral.attach(this);
        if (peripheral instanceof IDynamicPeripheral dynamic) {
            String[] names = dynamic.getMethodNames();
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(method)) return dynamic.callMethod(this, this, i, new ObjectArguments(args)).getResult();
            }
        } else {
            PeripheralMethod bound = PeripheralMethodSupplier.create(List.of()).getSelfMethods(peripheral).get(method);
            if (bound != null) return bound.apply(peripheral, this, this, new ObjectArguments(args)).getResult();
        }
        throw new LuaException("No such method " + method);
    }

    /** Calls a function value that Lua received, such as one in a table. */
    public Object[] call(ILuaFunction function, Object... args) throws LuaException {
        return function.call(new ObjectArguments(args)).getResult();
    }

    @Override
    public MethodResult executeMainThreadTask(LuaTask task) throws LuaException {
        return MethodResult.of(task.execute());
    }

    @Override
    public void queueEvent(String event, Object... arguments) {
        events.add(event + " " + Arrays.deepToString(arguments));
    }
}
