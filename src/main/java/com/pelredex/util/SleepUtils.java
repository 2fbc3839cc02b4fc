package com.pelredex.util;

/**
 * Pausas da thread atual.
 */
public final class SleepUtils {

	private SleepUtils() {
	}

	/**
	 * Pausar a thread atual
	 *
	 * @param seconds Segundos
	 */
	public static void pauseSeconds(final int seconds) {
		try {
			Thread.sleep(seconds * 1000L);
		} catch (final InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}
}
