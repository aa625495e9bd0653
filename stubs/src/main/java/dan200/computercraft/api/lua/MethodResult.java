// Stand-in for CC: Tweaked (values a Lua call returns).
package dan200.computercraft.api.lua;

public final class MethodResult {
    private final Object[] result;

    private MethodResult(Object[] result) {
        this.result = result;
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

    public Object[] getResult() {
        return result;
    }
}
