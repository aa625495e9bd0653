// Stand-in for CC: Tweaked (values a Lua call returns, or a yield with the callback that resumes it).
package dan200.computercraft.api.lua;

public final class MethodResult {
    private final Object[] result;
    private final ILuaCallback callback;

    private MethodResult(Object[] result) {
        this(result, null);
    }

    private MethodResult(Object[] result, ILuaCallback callback) {
        this.result = result;
        this.callback = callback;
    }

    public static MethodResult of() {
        return new MethodResult(new Object[0]);
    }

    public static MethodResult of(Object value) {
        return new MethodResult(new Object[]{value});
    }

    public static MethodResult of(Object... values) {
        return new MethodResult(values);
    }

    /** Lua yields the arguments; the callback gets the values the yield is resumed with. */
    public static MethodResult yield(Object[] arguments, ILuaCallback callback) {
        return new MethodResult(arguments, callback);
    }

    /** Waits for the next event named filter; the callback gets the event, its name first. */
    public static MethodResult pullEvent(String filter, ILuaCallback callback) {
        return MethodResult.yield(new Object[]{filter}, callback);
    }

    /** The values, or for a yield its arguments. */
    public Object[] getResult() {
        return result;
    }

    /** Null unless this is a yield. */
    public ILuaCallback getCallback() {
        return callback;
    }
}
