// Stand-in for CC: Tweaked (arguments over an Object[]).
package dan200.computercraft.api.lua;

import java.util.Arrays;

public final class ObjectArguments implements IArguments {
    private final Object[] args;

    public ObjectArguments(Object... args) {
        this.args = args;
    }

    @Override
    public int count() {
        return args.length;
    }

    @Override
    public Object get(int index) {
        return index >= 0 && index < args.length ? args[index] : null;
    }

    @Override
    public IArguments drop(int count) {
        return new ObjectArguments(count >= args.length ? new Object[0] : Arrays.copyOfRange(args, count, args.length));
    }
}
