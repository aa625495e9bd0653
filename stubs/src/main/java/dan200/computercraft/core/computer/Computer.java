// Stand-in for CC: Tweaked (a computer that calls peripheral methods by name; a main-thread task runs at once, its values come back in a task_complete event).
package dan200.computercraft.core.computer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dan200.computercraft.api.lua.ILuaCallback;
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
    /** task_complete events of finished main-thread tasks, not yet pulled. */
    private final Deque<Object[]> taskEvents = new ArrayDeque<>();
    private long lastTask;

    /** Attaches the peripheral on first use, then calls its method with Lua values. */
    public Object[] call(IPeripheral peripheral, String method, Object... args) throws LuaException {
        if (attached.add(peripheral)) peripheral.attach(this);
        if (peripheral instanceof IDynamicPeripheral dynamic) {
            String[] names = dynamic.getMethodNames();
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(method)) return finish(dynamic.callMethod(this, this, i, new ObjectArguments(args)));
            }
        } else {
            PeripheralMethod bound = PeripheralMethodSupplier.create(List.of()).getSelfMethods(peripheral).get(method);
            if (bound != null) return finish(bound.apply(peripheral, this, this, new ObjectArguments(args)));
        }
        throw new LuaException("No such method " + method);
    }

    /** Calls a function value that Lua received, such as one in a table. */
    public Object[] call(ILuaFunction function, Object... args) throws LuaException {
        return finish(function.call(new ObjectArguments(args)));
    }

    /** Resumes each yield with the first pending event it waits for, then gives the values as Lua gets them. */
    private Object[] finish(MethodResult result) throws LuaException {
        for (ILuaCallback callback; (callback = result.getCallback()) != null; ) {
            Object filter = result.getResult()[0];
            Object[] event = taskEvents.stream().filter(e -> e[0].equals(filter)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("no " + filter + " event to resume with"));
            taskEvents.remove(event);
            result = callback.resume(event);
        }
        return toLua(result.getResult());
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
        long id = ++lastTask;
        Object[] event;
        try {
            Object[] values = task.execute();
            event = new Object[3 + values.length];
            System.arraycopy(values, 0, event, 3, values.length);
            event[2] = true;
        } catch (LuaException e) {
            event = new Object[]{null, null, false, e.getMessage()};
        }
        event[0] = "task_complete";
        event[1] = id;
        taskEvents.add(event);
        return awaitTask(id);
    }

    /** Pulls task_complete events until the one of task id: its values, or its error raised. */
    private MethodResult awaitTask(long id) {
        return MethodResult.pullEvent("task_complete", event -> {
            if (!event[1].equals(id)) return awaitTask(id);
            if (!(Boolean) event[2]) throw new LuaException((String) event[3]);
            return MethodResult.of(Arrays.copyOfRange(event, 3, event.length));
        });
    }

    @Override
    public void queueEvent(String event, Object... arguments) {
        events.add(new Event(event, toLua(arguments)));
    }
}
