package com.pelredex.login;

import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.User;
import com.pelredex.user.UserInformation;

import java.io.IOException;

import javax.enterprise.inject.spi.CDI;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * STAND-IN do serviço de login (não é um login real, não confere senha): a primeira requisição da sessão entra com
 * {@code ?usuario=ID&tenant=ID}, que vão para {@link UserInformation} e {@link MultiTenant}
 * ({@code &robo=true} marca a sessão de um teste de sistema). Sem isso, 401.
 */
public class LoginFilter implements Filter {

	@Override
	public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
			throws IOException, ServletException {
		final UserInformation userInformation = CDI.current().select(UserInformation.class).get();

		if (userInformation.get() == null && request.getParameter("usuario") != null) {
			userInformation.set(new User(request.getParameter("usuario")));
			CDI.current().select(MultiTenant.class).get().set(request.getParameter("tenant"));
			userInformation.setExecutionSystemTest(Boolean.parseBoolean(request.getParameter("robo")));
		}
		if (userInformation.get() == null) {
			((HttpServletResponse) response).sendError(HttpServletResponse.SC_UNAUTHORIZED, "Entre com ?usuario=ID&tenant=ID");
			return;
		}
		chain.doFilter(request, response);
	}

	@Override
	public void init(final FilterConfig filterConfig) {
	}

	@Override
	public void destroy() {
	}
}
