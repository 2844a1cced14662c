/*
 * Drives AgrServiceServlet through Spring mock config, request and response objects, naming the
 * example client and search services as init parameters. Each check builds a new servlet, sends a
 * GET carrying method and any other parameters, and compares the whole response body with an
 * expected JSON string written with single quotes. The expected strings therefore fix the data,
 * the key order and the element order of the output.
 */
package net.jk.agr.servlet;

import static org.junit.Assert.assertEquals;

import javax.servlet.ServletException;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/**
 * 按示例web.xml的初始化参数创建servlet，比较各method返回的json（'代替"）
 */
public class AgrServiceServletTest {

	private AgrServiceServlet init(String agrClientService) throws ServletException {
		MockServletConfig config = new MockServletConfig();
		config.addInitParameter("agrClientService", agrClientService);
		config.addInitParameter("agrSearchService", "net.jk.agr.example.ExampleSearchService");
		AgrServiceServlet servlet = new AgrServiceServlet();
		servlet.init(config);
		return servlet;
	}

	/**
	 * params are read as name/value pairs, so an odd count would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private void assertJson(String expected, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/agrSearchServlet");
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A new servlet is initialised for every request, so nothing carries over between
		// assertions.
		init("net.jk.agr.example.ExampleClientService").service(request, response);
		// Single quotes become double quotes so the expected text can be written without escaping.
		assertEquals(expected.replace('\'', '"'), response.getContentAsString());
	}

	/**
	 * u3没有角色；用户不存在的用户角色u9-r3不分给任何人
	 */
	@Test
	public void userCarriesRoles() throws Exception {
		// Expects each user's roles to be joined from the user-role pairs, giving u1 r1 and r2 and
		// u2 only r2.
		assertJson("[{'id':'u1','loginid':'zhangsan','name':'张三','agrroles':[{'id':'r1','name':'管理员'},{'id':'r2','name':'普通用户'}]},"
				+ "{'id':'u2','loginid':'lisi','name':'李四','agrroles':[{'id':'r2','name':'普通用户'}]},"
				+ "{'id':'u3','loginid':'wangwu','name':'王五','agrroles':[]}]", "method", "user");
	}

	@Test
	public void role() throws Exception {
		assertJson("[{'id':'r1','name':'管理员'},{'id':'r2','name':'普通用户'},{'id':'r3','name':'审计员'}]", "method", "role");
	}

	@Test
	public void taskOfUserOnly() throws Exception {
		// With user_id u2 only that user's task comes back; without user_id the example service
		// returns no tasks, so the body must be [].
		assertJson("[{'id':'t3','title':'阅读通知','url':'/task/t3'}]", "method", "task", "user_id", "u2");
		assertJson("[]", "method", "task");
	}

	/**
	 * 容器按ISO-8859-1解码的中文关键字
	 */
	@Test
	public void searchChineseKeyword() throws Exception {
		// The expected rows 1 and 3 with totalRow 2 can appear only if the servlet turns the
		// misdecoded keyword back into the Chinese text before searching.
		assertJson("{'results':[{'id':'1','title':'单点登录使用说明'},{'id':'3','title':'单点登录常见问题'}],'totalRow':2}",
				"method", "search", "keyword", new String("单点登录".getBytes("UTF-8"), "ISO-8859-1"));
	}

	@Test(expected = ServletException.class)
	public void initWithoutClientServiceFails() throws Exception {
		// Passing null for agrClientService must make init fail with ServletException.
		init(null);
	}
}
