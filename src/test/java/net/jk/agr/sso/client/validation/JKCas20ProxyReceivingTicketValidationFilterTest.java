/*
 * Tests the CAS ticket validation filter end to end against a server process started from
 * stubs/CasServer.java on a free local port. start launches the process, waits until its port
 * accepts connections and initialises one shared filter that points at it and names Callback as
 * the login callback. Each test gets a fresh ticket through the server's login redirect, passes it
 * in a mock request through the filter, and checks the session attribute and Callback. The filter,
 * the process and Callback's static field are shared by all tests, and stop destroys the process
 * once they finish.
 */
package net.jk.agr.sso.client.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.jk.agr.sso.client.SSOWebConstants;
import net.jk.agr.sso.client.bean.LoginIdPassword;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 以进程启动stubs/CasServer.java（CAS服务器替身），测试单点登录过滤器
 */
public class JKCas20ProxyReceivingTicketValidationFilterTest {

	/**
	 * Tickets are issued for this exact URL, and the server validates a ticket only against the
	 * same service string, so the serverName init value and the mock request's /page?x=1 must
	 * rebuild it exactly.
	 */
	private static final String SERVICE = "http://localhost:8080/page?x=1";
	private static Process cas;
	private static String prefix;
	private static JKCas20ProxyReceivingTicketValidationFilter filter = new JKCas20ProxyReceivingTicketValidationFilter();

	/**
	 * Named in the filter config by class name; the static field lets tests see the last user the
	 * filter passed in.
	 */
	public static class Callback implements CasClientValidation {
		static LoginIdPassword user;

		public void validation(ServletContext servletContext, HttpServletRequest request, HttpServletResponse response, LoginIdPassword user) {
			Callback.user = user;
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		int port;
		// Binding port 0 and closing the socket again picks a free port number to hand to the
		// server.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// java.home points at the running JRE; running a .java file directly uses the launcher's
		// single-file source mode, and the relative path means tests must run from the project
		// root.
		cas = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CasServer.java", "" + port).inheritIO().start();
		// Polls the port every 200 ms; after 152 failed attempts, about 30 seconds of waiting, the
		// last connection error is rethrown and the class fails.
		for (int i = 0; ; i++) {
			try (Socket s = new Socket("localhost", port)) {
				break;
			} catch (Exception e) {
				if (i > 150) throw e;
				Thread.sleep(200);
			}
		}
		prefix = "http://localhost:" + port + "/cas";
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("casServerUrlPrefix", prefix);
		config.addInitParameter("serverName", "localhost:8080");
		config.addInitParameter("casClientValidation", Callback.class.getName());
		filter.init(config);
	}

	@AfterClass
	public static void stop() {
		cas.destroy();
	}

	/**
	 * Redirects are turned off so the Location header can be read; everything after ticket= is
	 * taken as the ticket, which works because the server appends it last.
	 */
	private static String ticket(String username) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(prefix + "/login?username=" + username + "&service=" + URLEncoder.encode(SERVICE, "UTF-8")).openConnection();
		conn.setInstanceFollowRedirects(false);
		String location = conn.getHeaderField("Location");
		return location.substring(location.indexOf("ticket=") + 7);
	}

	/**
	 * Returns the session's JK_SSO_USER attribute, which is null when the filter stored no user.
	 */
	private static Object filter(String ticket, MockHttpServletResponse response) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/page");
		// The query string and the parameters are set separately because MockHttpServletRequest
		// does not derive one from the other, so whichever the filter reads carries the ticket.
		request.setQueryString("x=1&ticket=" + ticket);
		request.addParameter("x", "1");
		request.addParameter("ticket", ticket);
		filter.doFilter(request, response, new MockFilterChain());
		return request.getSession().getAttribute(SSOWebConstants.JK_SSO_USER);
	}

	/**
	 * 同一ticket再次使用或伪造的ticket验证失败
	 */
	@Test
	public void loginThenReusedTicketFails() throws Exception {
		String ticket = ticket("alice");
		MockHttpServletResponse response = new MockHttpServletResponse();
		LoginIdPassword user = (LoginIdPassword) filter(ticket, response);
		// The CAS id from the login must be mapped to its local account before being stored.
		assertEquals("zhangsan", user.getLoginid());
		// The stored service has the ticket removed, while the redirect below goes to the full
		// original URL.
		assertEquals("/page?x=1", user.getService());
		// assertSame shows the callback received the very object placed in the session.
		assertSame(user, Callback.user);
		assertEquals(SERVICE, response.getRedirectedUrl());
		// A reused ticket fails because the server drops a ticket on first validation; the made-up
		// one was never issued. Either must end in ServletException, so the empty catch is the
		// passing path.
		for (String bad : new String[] { ticket, "ST-made-up" }) {
			try {
				filter(bad, new MockHttpServletResponse());
				fail(bad);
			} catch (ServletException e) {
			}
		}
	}

	@Test
	public void userWithoutAccountGetsNoSessionUser() throws Exception {
		// Reset first because the static field may still hold a user from a test that ran earlier.
		Callback.user = null;
		// This CAS id has no account, so the filter must neither store a session user nor call
		// back.
		assertNull(filter(ticket("bob"), new MockHttpServletResponse()));
		assertNull(Callback.user);
	}

	@Test
	public void staticTicketValidatorValidates() throws Exception {
		// The filter's init is expected to publish the prefix through this static field.
		assertEquals(prefix, SSOWebConstants.casServerUrlPrefix);
		// Works without the filter; the principal name is the CAS id given at login, not the local
		// account.
		assertEquals("carol", JKCas20ProxyReceivingTicketValidationFilter.getTicketValidator().validate(ticket("carol"), SERVICE).getPrincipal().getName());
	}
}
