// Stand-in for Forge EventBus (event base with a cancel flag).
package net.minecraftforge.eventbus.api;

public class Event extends net.neoforged.bus.api.Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
