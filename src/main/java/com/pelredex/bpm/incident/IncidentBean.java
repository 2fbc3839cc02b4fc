package com.pelredex.bpm.incident;

import java.io.Serializable;

/**
 * Incidente do bpm: a configuração (id do job), o nome da atividade e a mensagem.
 */
public class IncidentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String configuration;

	private final String name;

	private final String message;

	public IncidentBean(final String configuration, final String name, final String message) {
		this.configuration = configuration;
		this.name = name;
		this.message = message;
	}

	public String getConfiguration() {
		return configuration;
	}

	public String getName() {
		return name;
	}

	public String getMessage() {
		return message;
	}
}
