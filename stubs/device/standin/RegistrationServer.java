/*
 * Stand-in for the registration server that RegistrationClient posts to (a sign-in-like service
 * that is not rebuilt here). It serves the client's path on 127.0.0.1 and answers the form POST
 * with "REGOK" when every field the client sends is there, with an error text otherwise; other
 * paths get 404. Point the app at it with the system property registration.url = url().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationServer {
	public static final String PATH = "/android-reg.jsp";
	/** The fields RegistrationClient sends: the status, the client and device, the phone's Build. */
	static final String[] FIELDS = { "strBTStatus", "ClientType", "ClientVersion", "strDeviceVersion",
			"strDeviceCode", "strDeviceID", "MANUFACTURER", "MODEL", "RELEASE", "SDK" };

	/** Every form posted to PATH, field name -> value. */
	public final List<Map<String, String>> posts = new ArrayList<>();
	final HttpServer server;

	public RegistrationServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, this::register);
		server.start();
	}

	/** The address of the registration page. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	void register(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String answer = "REGOK";
		if (!exchange.getRequestMethod().equals("POST")) {
			answer = "ERROR: POST expected";
		} else {
			synchronized (posts) {
				posts.add(form);
			}
			for (String field : FIELDS) {
				if (!form.containsKey(field)) answer = "ERROR: missing " + field;
			}
		}
		byte[] reply = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
