package com.dragonminez.client.util;

/** Color conversions for the GUI. */
public final class ColorUtils {
	private ColorUtils() {}

	/** "#FFB230" or "FFB230" to 0xFFB230; text that is no hex number gives white. */
	public static int hexToInt(String hex) {
		try {
			return Integer.parseUnsignedInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
		} catch (NumberFormatException e) {
			return 0xFFFFFF;
		}
	}
}
