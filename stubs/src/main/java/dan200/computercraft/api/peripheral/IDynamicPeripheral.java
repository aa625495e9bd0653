// Stand-in for CC: Tweaked (peripheral whose methods are listed at run time).
package dan200.computercraft.api.peripheral;

import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.MethodResult;

public interface IDynamicPeripheral extends IPeripheral {
    String[] getMethodNames();

    MethodResult callMethod(IComputerAccess computer, ILuaContext context, int method, IArguments arguments) throws LuaException;
}
