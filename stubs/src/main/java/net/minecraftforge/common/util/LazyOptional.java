// Stand-in for Forge (optional capability value).
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public boolean isPresent() {
        // Unlike Forge, which resolves the supplier once and caches the value, isPresent and
        // resolve call the supplier again each time.
        return supplier != null && supplier.get() != null;
    }

    public Optional<T> resolve() {
        return supplier == null ? Optional.empty() : Optional.ofNullable(supplier.get());
    }

    public T orElse(T other) {
        return resolve().orElse(other);
    }
}
