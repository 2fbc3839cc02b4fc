package com.pelredex.util;

import java.util.logging.Logger;

/**
 * Log da aplicação.
 */
public final class LogUtils {

	private static final Logger LOGGER = Logger.getLogger("com.pelredex");

	private LogUtils() {
	}

	/**
	 * Registrar um aviso
	 *
	 * @param message Mensagem
	 */
	public static void warning(final String message) {
		LOGGER.warning(message);
	}

	/**
	 * Registrar o conteúdo gerado (ex.: json enviado ao bpm)
	 *
	 * @param message Conteúdo
	 */
	public static void generate(final String message) {
		LOGGER.fine(message);
	}
}
