// Stand-in for CC: Tweaked (work run on the server thread).
package dan200.computercraft.api.lua;

@FunctionalInterface
public interface LuaTask {
    Object[] execute() throws LuaException;
}
