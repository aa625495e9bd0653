// Stand-in for Catnip (direction of an overlay hint).
package net.createmod.catnip.math;

public enum Pointing {
    UP, LEFT, DOWN, RIGHT
}
