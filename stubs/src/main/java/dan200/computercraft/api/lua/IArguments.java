// Stand-in for CC: Tweaked (arguments of a Lua call, with CC's type checks).
package dan200.computercraft.api.lua;

import java.util.Map;
import java.util.Optional;

public interface IArguments {
    int count();

    Object get(int index);

    IArguments drop(int count);

    default Object[] getAll() {
        Object[] all = new Object[count()];
        for (int i = 0; i < all.length; i++) all[i] = get(i);
        return all;
    }

    default double getDouble(int index) throws LuaException {
        if (!(get(index) instanceof Number n)) throw badArgument(index, "number");
        return n.doubleValue();
    }

    default long getLong(int index) throws LuaException {
        double value = getDouble(index);
        if (Double.isNaN(value) || Double.isInfinite(value) || value != Math.floor(value)) {
            throw new LuaException("bad argument #" + (index + 1) + " (number has no integer representation)");
        }
        return (long) value;
    }

    default int getInt(int index) throws LuaException {
        long value = getLong(index);
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new LuaException("bad argument #" + (index + 1) + " (number out of range)");
        }
        return (int) value;
    }

    default boolean getBoolean(int index) throws LuaException {
        if (!(get(index) instanceof Boolean b)) throw badArgument(index, "boolean");
        return b;
    }

    default String getString(int index) throws LuaException {
        if (!(get(index) instanceof String s)) throw badArgument(index, "string");
        return s;
    }

    default Map<?, ?> getTable(int index) throws LuaException {
        if (!(get(index) instanceof Map<?, ?> m)) throw badArgument(index, "table");
        return m;
    }

    default Optional<Integer> optInt(int index) throws LuaException {
        return get(index) == null ? Optional.empty() : Optional.of(getInt(index));
    }

    default int optInt(int index, int def) throws LuaException {
        return optInt(index).orElse(def);
    }

    default Optional<String> optString(int index) throws LuaException {
        return get(index) == null ? Optional.empty() : Optional.of(getString(index));
    }

    private LuaException badArgument(int index, String expected) {
        Object value = get(index);
        String got = value == null ? "no value" : value instanceof Number ? "number" : value instanceof String ? "string"
                : value instanceof Boolean ? "boolean" : value instanceof Map ? "table" : value instanceof ILuaFunction ? "function" : "userdata";
        return new LuaException("bad argument #" + (index + 1) + " (" + expected + " expected, got " + got + ")");
    }
}
