/*
 * External task service named notificar. process builds a notice from the business key, and
 * getVariablesSave returns it as variable notificacao. With no business key it throws, and that
 * message is what the failure test expects.
 */
package com.pelredex.bpm.exemplo;

import com.pelredex.bpm.cdi.external.BaseExternal;

import java.util.Map;

import javax.enterprise.context.ApplicationScoped;

/**
 * Serviço externo do exemplo: notifica o cliente do pedido.
 */
@ApplicationScoped
public class ExemploExternal extends BaseExternal {

	private static final long serialVersionUID = 1L;

	private String notificacao;

	@Override
	public String getName() {
		return "notificar";
	}

	@Override
	public Map<String, Object> getVariablesSave() {
		return Map.of("notificacao", notificacao);
	}

	@Override
	public void process() {
		if (getBusinessKey() == null) {
			throw new IllegalStateException("Pedido sem business key");
		}
		notificacao = "Cliente notificado do pedido " + getBusinessKey();
	}
}
