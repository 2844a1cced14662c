/*
 * 替身（stand-in）：CAS单点登录服务器的简单替身，不是真正的CAS服务，仅供示例与测试。
 * 在项目根目录启动：java stubs/CasServer.java 8081，前缀为 http://localhost:8081/cas
 *   login?service=S&username=U               为S签发一次性ticket，重定向到S并带上ticket=（U即CAS id）
 *   serviceValidate?ticket=T&service=S       CAS 2.0验证结果，属性cas:id；未签发、service不符或已使用的ticket验证失败
 *   rest/public/getaccount?url=U&cas_id=I    stubs/accounts.properties中I对应的{"loginid":"..."}，没有时返回空
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CasServer {

	/**
	 * 已签发、尚未验证的ticket：{service, CAS id}
	 */
	private static final Map<String, String[]> tickets = new ConcurrentHashMap<String, String[]>();

	public static void main(String[] args) throws IOException {
		Properties accounts = new Properties();
		try (InputStream in = new FileInputStream("stubs/accounts.properties")) {
			accounts.load(in);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		// Issues a ticket for any username without checking credentials, unlike CAS, which
		// authenticates the user first; tickets here also never expire, while CAS service tickets
		// do.
		server.createContext("/cas/login", ex -> {
			Map<String, String> q = query(ex);
			String service = q.get("service");
			String ticket = "ST-" + UUID.randomUUID();
			tickets.put(ticket, new String[] { service, q.get("username") });
			ex.getResponseHeaders().set("Location", service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
			send(ex, 302, "");
		});
		server.createContext("/cas/serviceValidate", ex -> {
			Map<String, String> q = query(ex);
			String[] issued = q.get("ticket") == null ? null : tickets.remove(q.get("ticket"));
			String body = "<cas:serviceResponse xmlns:cas=\"http://www.yale.edu/tp/cas\">\n";
			if (issued != null && issued[0].equals(q.get("service"))) {
				body += "<cas:authenticationSuccess>\n<cas:user>" + issued[1] + "</cas:user>\n<cas:attributes>\n<cas:id>"
						+ issued[1] + "</cas:id>\n</cas:attributes>\n</cas:authenticationSuccess>\n";
			} else {
				// Every failure gets code INVALID_TICKET here, whereas CAS reports INVALID_REQUEST
				// for a missing ticket and INVALID_SERVICE for a service mismatch.
				body += "<cas:authenticationFailure code=\"INVALID_TICKET\">ticket " + q.get("ticket") + " not recognized</cas:authenticationFailure>\n";
			}
			send(ex, 200, body + "</cas:serviceResponse>\n");
		});
		server.createContext("/cas/rest/public/getaccount", ex -> {
			String cas_id = query(ex).get("cas_id");
			String loginid = cas_id == null ? null : accounts.getProperty(cas_id);
			send(ex, 200, loginid == null ? "" : "{\"loginid\":\"" + loginid + "\"}");
		});
		server.start();
		System.out.println("CAS stand-in: http://localhost:" + args[0] + "/cas");
	}

	private static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
