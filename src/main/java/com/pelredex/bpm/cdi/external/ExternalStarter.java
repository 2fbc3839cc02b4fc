package com.pelredex.bpm.cdi.external;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Initialized;
import javax.enterprise.event.Observes;
import javax.enterprise.inject.Instance;

/**
 * Inicia os serviços externos ({@link BaseExternal}) quando a aplicação sobe:
 * o CDI só cria um bean {@code @ApplicationScoped} no primeiro uso.
 */
public class ExternalStarter {

	public static void start(@Observes @Initialized(ApplicationScoped.class) final Object event,
			final Instance<BaseExternal> externals) {
		externals.forEach(BaseExternal::getName);
	}
}
