package com.pelredex.user;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.enterprise.context.SessionScoped;

/**
 * Informações do usuário logado na sessão, preenchidas pelo login.
 */
@SessionScoped
public class UserInformation implements Serializable {

	/**
	 * The session scope is passivating, so this bean and the User it holds must be serializable.
	 */
	private static final long serialVersionUID = 1L;

	private User user;

	/**
	 * Execução feita por um teste de sistema (robô), que só pesquisa com filtro preenchido
	 */
	private boolean executionSystemTest;

	private LocalDateTime startTimeExecution;

	/**
	 * Usuário logado
	 *
	 * @return usuário
	 */
	public User get() {
		return user;
	}

	public void set(final User user) {
		this.user = user;
	}

	public boolean isExecutionSystemTest() {
		return executionSystemTest;
	}

	public void setExecutionSystemTest(final boolean executionSystemTest) {
		this.executionSystemTest = executionSystemTest;
	}

	/**
	 * Marcar o início de uma execução do usuário (ex.: uma pesquisa)
	 */
	public void startTimeExecution() {
		// Overwritten on every call; only the latest start is kept.
		this.startTimeExecution = LocalDateTime.now();
	}
}
