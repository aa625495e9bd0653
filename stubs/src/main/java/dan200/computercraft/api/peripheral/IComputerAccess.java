// Stand-in for CC: Tweaked (computer attached to a peripheral).
package dan200.computercraft.api.peripheral;

public interface IComputerAccess {
    void queueEvent(String event, Object... arguments);
}
