// Stand-in for Sable (named group of queued forces).
package dev.ryanhcode.sable.api.physics.force;

public record ForceGroup(String name) {
}
