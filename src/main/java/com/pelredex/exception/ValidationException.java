package com.pelredex.exception;

/**
 * Erro de validação com mensagem para o usuário.
 */
public class ValidationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ValidationException(final String message) {
		super(message);
	}
}
