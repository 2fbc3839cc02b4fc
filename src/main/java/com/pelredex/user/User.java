package com.pelredex.user;

import java.io.Serializable;

/**
 * Usuário logado. O id é o usado no bpm (assignee, candidate user).
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	public User(final String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
