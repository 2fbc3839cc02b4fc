package com.pelredex.bundle;

import java.util.ResourceBundle;

/**
 * Textos do bundle de mensagens.
 */
public final class BundleUtils {

	private static final String BUNDLE = "com.pelredex.bundle.messages";

	private BundleUtils() {
	}

	/**
	 * Texto da chave no bundle de mensagens
	 *
	 * @param key Chave
	 * @return Texto
	 */
	public static String messageBundle(final String key) {
		return ResourceBundle.getBundle(BUNDLE).getString(key);
	}
}
