// Stand-in for CC: Tweaked (context of a Lua call; the host runs main-thread tasks).
package dan200.computercraft.api.lua;

public interface ILuaContext {
    MethodResult executeMainThreadTask(LuaTask task) throws LuaException;
}
