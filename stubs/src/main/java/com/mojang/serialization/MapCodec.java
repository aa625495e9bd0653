// Stand-in for Mojang DataFixerUpper (codec of a block type; holds only its factory).
package com.mojang.serialization;

public class MapCodec<A> {
    public final Object factory;

    public MapCodec(Object factory) {
        this.factory = factory;
    }
}
