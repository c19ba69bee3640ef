// Stand-in for the sign-in server: not the real service. A plain in-memory server that answers
// the SDK's calls from its own state. Run alone: java stubs/SignInServer.java 8089
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignInServer {

	static class User {
		final int id;
		final String name;
		final String deviceToken = UUID.randomUUID().toString();
		boolean verified;
		final Map<String, String> connections = new LinkedHashMap<>();

		User(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	final Map<String, User> byDevice = new HashMap<>();
	final Map<String, User> byName = new HashMap<>();
	final Map<String, User> tokens = new HashMap<>();
	final Map<String, User> codes = new HashMap<>();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("Sign-in stand-in on http://127.0.0.1:" + args[0]);
	}

	public static HttpServer start(int port) throws IOException {
		SignInServer state = new SignInServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				state.handle(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	synchronized void handle(HttpExchange x) throws IOException {
		URI uri = x.getRequestURI();
		String path = uri.getPath();
		Map<String, String> q = params(uri.getRawQuery());
		q.putAll(params(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		User token = tokens.get(q.get("access_token"));
		String redirect = q.get("redirect_uri");

		if (path.equals("/api/verified")) {
			User u = byDevice.get(q.get("identifier"));
			send(x, 200, "{\"found\":" + (u != null) + ",\"verified\":" + (u != null && u.verified)
					+ (u != null && !u.verified ? ",\"token\":\"" + u.deviceToken + "\"" : "") + "}");
		} else if (path.equals("/api/connect/verify/reset")) {
			User u = byDevice.remove(q.get("identifier"));
			send(x, u == null ? 404 : 200, "{\"reset\":" + (u != null) + "}");
		} else if (path.equals("/api/users") && q.containsKey("identifier")) {
			User u = new User(byName.size() + 1, "device-" + (byName.size() + 1));
			byName.put(u.name, u);
			byDevice.put(q.get("identifier"), u);
			send(x, 201, "{\"id\":" + u.id + "}");
		} else if (path.equals("/oauth/token")) {
			User u = null;
			if ("password".equals(q.get("grant_type"))) {
				u = byDevice.get(q.get("username"));
				u = u != null && u.deviceToken.equals(q.get("password")) ? u : null;
			} else if ("authorization_code".equals(q.get("grant_type"))) {
				u = codes.remove(q.get("code"));
			}
			if (u == null) {
				send(x, 400, "{\"error\":\"invalid_grant\"}");
			} else {
				String access = UUID.randomUUID().toString();
				tokens.put(access, u);
				send(x, 200, "{\"access_token\":\"" + access + "\",\"scope\":\"basic\"}");
			}
		} else if (path.equals("/api/me") || path.equals("/api/me/connections")) {
			if (token == null) {
				send(x, 401, "{\"error\":\"invalid_token\"}");
			} else if (path.endsWith("/me")) {
				send(x, 200, user(token));
			} else {
				StringBuilder json = new StringBuilder("{");
				for (Map.Entry<String, String> c : token.connections.entrySet()) {
					json.append(json.length() > 1 ? "," : "").append('"').append(c.getKey()).append("\":").append(c.getValue());
				}
				send(x, 200, json.append('}').toString());
			}
		} else if (path.equals("/oauth/authorize") && x.getRequestMethod().equals("GET")) {
			x.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			send(x, 200, "<form method=\"post\"><input name=\"username\"><input type=\"hidden\" name=\"redirect_uri\" value=\""
					+ redirect + "\"><button>Sign in</button></form>");
		} else if (path.equals("/oauth/authorize")) {
			String name = q.getOrDefault("username", "");
			if (name.isEmpty()) {
				redirect(x, redirect + "?error=access_denied");
			} else {
				User u = byName.computeIfAbsent(name, n -> new User(byName.size() + 1, n));
				String code = UUID.randomUUID().toString();
				codes.put(code, u);
				redirect(x, redirect + "?code=" + code);
			}
		} else if (path.startsWith("/connect/")) {
			String service = path.substring("/connect/".length());
			if (token == null) {
				redirect(x, redirect + "?error=invalid_token");
			} else {
				token.connections.put(service, "{\"service\":\"" + service + "\",\"user\":" + token.id + "}");
				redirect(x, redirect + "?service=" + service);
			}
		} else {
			send(x, 404, "{\"error\":\"not_found\"}");
		}
	}

	static String user(User u) {
		return "{\"id\":" + u.id + ",\"name\":\"" + u.name + "\"}";
	}

	static void redirect(HttpExchange x, String location) throws IOException {
		x.getResponseHeaders().set("Location", location);
		send(x, 302, "");
	}

	static void send(HttpExchange x, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().putIfAbsent("Content-Type", java.util.List.of("application/json"));
		x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		x.getResponseBody().write(bytes);
	}

	// Reads a query string, a form or a flat JSON object of strings
	static Map<String, String> params(String text) {
		Map<String, String> out = new HashMap<>();
		if (text == null || text.isEmpty()) {
			return out;
		}
		if (text.startsWith("{")) {
			Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(text);
			while (m.find()) {
				out.put(m.group(1), m.group(2).replace("\\/", "/"));
			}
			return out;
		}
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return out;
	}
}
