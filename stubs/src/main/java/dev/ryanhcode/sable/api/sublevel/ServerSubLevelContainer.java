// Stand-in for Sable (server-side sub-level container; same lookup as SubLevelContainer).
package dev.ryanhcode.sable.api.sublevel;

public class ServerSubLevelContainer extends SubLevelContainer {
}
