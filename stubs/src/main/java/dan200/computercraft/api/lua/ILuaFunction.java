// Stand-in for CC: Tweaked (a Java function handed to Lua).
package dan200.computercraft.api.lua;

@FunctionalInterface
public interface ILuaFunction {
    MethodResult call(IArguments arguments) throws LuaException;
}
