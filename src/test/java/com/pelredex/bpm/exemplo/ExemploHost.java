/*
 * Runs the example host in one Jetty server, shared by the tests and runnable on its own with
 * main. The server holds a Camunda engine on in-memory H2 with the example process deployed, the
 * Camunda REST API, and the JSF/CDI pages behind LoginFilter. Tests call start before using the
 * port or the engine.
 */
package com.pelredex.bpm.exemplo;

import com.pelredex.login.LoginFilter;

import java.util.Collections;
import java.util.EnumSet;

import javax.faces.webapp.FacesServlet;
import javax.servlet.DispatcherType;
import javax.servlet.MultipartConfigElement;

import org.camunda.bpm.container.RuntimeContainerDelegate;
import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngineConfiguration;
import org.camunda.bpm.engine.impl.cfg.StandaloneInMemProcessEngineConfiguration;
import org.camunda.bpm.engine.rest.impl.CamundaRestResources;
import org.camunda.bpm.engine.rest.impl.FetchAndLockContextListener;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.jboss.weld.environment.servlet.Listener;

import com.sun.faces.config.ConfigureListener;

/**
 * Host de exemplo: o motor Camunda (H2 em memória), a API REST do Camunda em /engine-rest e a aplicação JSF/CDI
 * com as páginas do módulo, num Jetty na porta 18080.
 */
public final class ExemploHost {

	/**
	 * Non-null once started; start uses it as the flag that turns later calls into no-ops.
	 */
	private static Server server;

	private ExemploHost() {
	}

	public static void main(final String[] args) throws Exception {
		start();
		server.join();
	}

	/**
	 * Subir o host, uma vez por JVM
	 */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		// DB_CLOSE_DELAY=-1 keeps the in-memory H2 database for the life of the JVM instead of
		// dropping it when the last connection closes. Full history backs the tests' history
		// queries, and the job executor runs asynchronous jobs.
		final ProcessEngine engine = new StandaloneInMemProcessEngineConfiguration().setJdbcUrl("jdbc:h2:mem:exemplo;DB_CLOSE_DELAY=-1")
				.setHistory(ProcessEngineConfiguration.HISTORY_FULL).setJobExecutorActivate(true).buildProcessEngine();
		// Registering with the runtime container is how the REST resources find the engine.
		RuntimeContainerDelegate.INSTANCE.get().registerProcessEngine(engine);
		engine.getRepositoryService().createDeployment().addClasspathResource("exemplo/exemploProcesso.bpmn").name("exemploProcesso").deploy();

		final ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		// Every META-INF/resources directory on the classpath becomes one combined base resource,
		// so pages packaged in jars are served together.
		context.setBaseResource(new ResourceCollection(Collections.list(ExemploHost.class.getClassLoader().getResources("META-INF/resources"))
				.stream().map(Resource::newResource).toArray(Resource[]::new)));
		context.setInitParameter("com.sun.faces.forceLoadConfiguration", "true");
		// Weld is registered before the JSF listener so CDI is up when JSF initializes.
		context.addEventListener(new Listener());
		context.addEventListener(new ConfigureListener());
		context.addEventListener(new FetchAndLockContextListener());
		// An empty location still enables multipart parsing for FacesServlet, which file uploads
		// need.
		context.addServlet(FacesServlet.class, "*.jsf").getRegistration().setMultipartConfig(new MultipartConfigElement(""));
		// Only REQUEST dispatches pass through the filter, so forwards and includes are not
		// checked again.
		context.addFilter(LoginFilter.class, "*.jsf", EnumSet.of(DispatcherType.REQUEST));

		final ServletHolder rest = new ServletHolder(new ServletContainer(new ResourceConfig()
				.registerClasses(CamundaRestResources.getResourceClasses()).registerClasses(CamundaRestResources.getConfigurationClasses())
				.property("jersey.config.server.jsonFeature", "JacksonFeature")));
		// Async support lets fetch-and-lock requests long-poll, backed by the
		// FetchAndLockContextListener added above.
		rest.setAsyncSupported(true);
		context.addServlet(rest, "/engine-rest/*");

		server = new Server(18080);
		server.setHandler(context);
		server.start();
	}
}
