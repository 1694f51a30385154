/*
 * Static logging entry points whose bodies are empty, so calls have no effect; isLoggingEnabled
 * returns false, so guarded callers skip building log text.
 */
package com.altetor.a;

import java.util.ArrayList;

public class Logger {
	private static ArrayList entries = new ArrayList();

	public static void logDebug(String tag, String message) {
	}

	public static void logInfo(String tag, String message) {
	}

	public static void logWarning(String tag, String message) {
	}

	public static void logException(String tag, String message, Throwable throwable) {
	}

	public static boolean isLoggingEnabled() {
		return false;
	}
}
