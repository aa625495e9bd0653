/*
 * Writes SLF4J log lines with the side as a bracketed prefix.
 */
package com.dragonminez;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Logs with the side as a prefix. */
public final class LogUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(Reference.MOD_ID);

	private LogUtil() {}

	public static void error(Env env, String message, Object... args) {
		// For Env.SERVER, "Saved {}" is logged as "[SERVER] Saved {}", and args still fill the {}
		// placeholders.
		LOGGER.error("[" + env + "] " + message, args);
	}

	public static void warn(Env env, String message, Object... args) {
		LOGGER.warn("[" + env + "] " + message, args);
	}
}
