// Stand-in for CC: Tweaked internals (finds the Lua methods of an object).
package dan200.computercraft.core.methods;

import java.util.Map;

public interface MethodSupplier<T> {
    /** The object's own @LuaFunction methods by Lua name, in declaration order. */
    Map<String, T> getSelfMethods(Object object);
}
