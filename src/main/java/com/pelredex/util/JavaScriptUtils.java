package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;

import javax.json.Json;

import org.primefaces.PrimeFaces;

/**
 * Mensagens exibidas na página por script, executado pelo PrimeFaces ao fim da requisição.
 */
public final class JavaScriptUtils {

	private JavaScriptUtils() {
	}

	/**
	 * Exibir a mensagem de sucesso, sem redirecionar
	 */
	public static void showMessageBodySuccessNoRedirect() {
		showMessage(BundleUtils.messageBundle("message.sucesso"));
	}

	/**
	 * Exibir uma mensagem de aviso com título
	 *
	 * @param title Título
	 * @param message Mensagem
	 */
	public static void showMessageHeaderWarning(final String title, final String message) {
		showMessage(title + ": " + message);
	}

	private static void showMessage(final String message) {
		PrimeFaces.current().executeScript("alert(" + Json.createValue(message) + ");");
	}
}
