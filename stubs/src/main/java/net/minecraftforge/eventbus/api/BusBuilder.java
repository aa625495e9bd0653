// Stand-in for Forge EventBus (builds a Forge-style bus over the NeoForged bus).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public final class BusBuilder {
    public static BusBuilder builder() {
        return new BusBuilder();
    }

    public IEventBus build() {
        net.neoforged.bus.api.IEventBus bus = net.neoforged.bus.api.BusBuilder.builder().build();
        return new IEventBus() {
            @Override
            public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
                bus.addListener(eventType, listener);
            }

            @Override
            public boolean post(Event event) {
                // Later listeners run even after a cancel, where Forge skips them by default.
                bus.post(event);
                return event.isCanceled();
            }
        };
    }
}
