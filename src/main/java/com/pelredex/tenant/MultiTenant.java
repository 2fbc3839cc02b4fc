package com.pelredex.tenant;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;

/**
 * Cliente (tenant) do usuário logado. Os processos levam o seu id na variável idMultiTenant.
 */
@SessionScoped
public class MultiTenant implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idMultiTenant;

	/**
	 * Id do tenant do usuário
	 *
	 * @return id
	 */
	public String get() {
		return idMultiTenant;
	}

	public void set(final String idMultiTenant) {
		this.idMultiTenant = idMultiTenant;
	}
}
