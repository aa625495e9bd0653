// Stand-in for CC: Tweaked (computer thread, mixin target).
package dan200.computercraft.core.computer.computerthread;

public final class ComputerThread {
}
