/*
 * Holds the mod's shared constant strings; EMPTY is namespaced with MOD_ID, giving
 * "dragonminez:empty".
 */
package com.dragonminez;

public final class Reference {
    public static final String MOD_ID = "dragonminez";
    public static final String VERSION = "2.1.3.6";
	public static final String EMPTY = "%s:empty".formatted(MOD_ID);
    public static final String UPD_NAME = "DragonMine Z - End of Z";

    private Reference() {
    }
}
