// Stand-in for CC: Tweaked (continues a Lua call once the event it yielded for arrives).
package dan200.computercraft.api.lua;

@FunctionalInterface
public interface ILuaCallback {
    MethodResult resume(Object[] args) throws LuaException;
}
