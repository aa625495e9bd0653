// Stand-in for CC: Tweaked internals (binds @LuaFunction methods by reflection instead of generated code).
package dan200.computercraft.core.asm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.lua.MethodResult;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.core.methods.MethodSupplier;
import dan200.computercraft.core.methods.PeripheralMethod;

public final class PeripheralMethodSupplier implements MethodSupplier<PeripheralMethod> {
    private PeripheralMethodSupplier() {
    }

    /** Generic sources are not supported by the stand-in; the list must be empty. */
    public static MethodSupplier<PeripheralMethod> create(List<?> genericMethods) {
        return new PeripheralMethodSupplier();
    }

    @Override
    public Map<String, PeripheralMethod> getSelfMethods(Object object) {
        Map<String, PeripheralMethod> methods = new LinkedHashMap<>();
        // By name, since reflection lists methods in no fixed order.
        for (Method method : java.util.Arrays.stream(object.getClass().getMethods()).sorted(java.util.Comparator.comparing(Method::getName)).toList()) {
            LuaFunction annotation = method.getAnnotation(LuaFunction.class);
            if (annotation == null) continue;
            PeripheralMethod bound = (target, context, computer, args) -> annotation.mainThread()
                    ? context.executeMainThreadTask(() -> invoke(method, target, context, computer, args).getResult())
                    : invoke(method, target, context, computer, args);
            String[] names = annotation.value().length > 0 ? annotation.value() : new String[]{method.getName()};
            for (String name : names) methods.put(name, bound);
        }
        return methods;
    }

    private static MethodResult invoke(Method method, Object target, ILuaContext context, IComputerAccess computer, IArguments args) throws LuaException {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int arg = 0;
        // A parameter of a type not listed here, such as Optional, gets the raw argument. CC:
        // Tweaked's own binding passes an Optional.
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (type == ILuaContext.class) values[i] = context;
            else if (type == IComputerAccess.class) values[i] = computer;
            else if (type == IArguments.class) values[i] = args.drop(arg);
            else if (type == int.class) values[i] = args.getInt(arg++);
            else if (type == long.class) values[i] = args.getLong(arg++);
            else if (type == double.class) values[i] = args.getDouble(arg++);
            else if (type == boolean.class) values[i] = args.getBoolean(arg++);
            else if (type == String.class) values[i] = args.getString(arg++);
            else if (type == Map.class) values[i] = args.getTable(arg++);
            else values[i] = args.get(arg++);
        }
        try {
            Object result = method.invoke(target, values);
            if (result instanceof MethodResult mr) return mr;
            return method.getReturnType() == void.class ? MethodResult.of() : MethodResult.of(result);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof LuaException le) throw le;
            if (e.getCause() instanceof RuntimeException re) throw re;
            throw new LuaException(String.valueOf(e.getCause()));
        } catch (IllegalAccessException e) {
            throw new LuaException(e.getMessage());
        }
    }
}
