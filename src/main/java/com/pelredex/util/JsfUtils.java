package com.pelredex.util;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Utilitários do JSF para a requisição atual.
 */
public final class JsfUtils {

	private JsfUtils() {
	}

	/**
	 * Atributo da sessão do usuário
	 *
	 * @param key Chave
	 * @return Valor
	 */
	public static Object getAttributeSession(final String key) {
		return FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(key);
	}

	/**
	 * Colocar um atributo na sessão do usuário
	 *
	 * @param key Chave
	 * @param value Valor
	 */
	public static void setAttributeSession(final String key, final Object value) {
		FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put(key, value);
	}

	/**
	 * Redirecionar para a url
	 *
	 * @param url Url
	 */
	public static void redirect(final String url) {
		try {
			FacesContext.getCurrentInstance().getExternalContext().redirect(url);
		} catch (final IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Adicionar a mensagem de erro da exceção
	 *
	 * @param ex Exceção
	 */
	public static void addMessageError(final Exception ex) {
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, ex.getMessage(), null));
	}
}
