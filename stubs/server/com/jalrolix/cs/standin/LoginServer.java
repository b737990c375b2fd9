package com.jalrolix.cs.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sign-in service's mobile login (POST https://login.portal.example/wamui/AthMobileLink.do,
 * called by LoginUrlBuilder.requestLogin), which can't be reached from here. A plain stand-in that
 * lets the app's code run: it checks userId/password (form-encoded) against data/users.txt and
 * answers with the form body the app posts on to the web login (empty when they don't match).
 * Listens on 127.0.0.1; start() sets cs.login.url, which LoginUrlBuilder reads.
 */
public final class LoginServer {

	private static HttpServer server;

	private LoginServer() {
	}

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/wamui/AthMobileLink.do", LoginServer::handle);
			server.start();
		}
		System.setProperty("cs.login.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/wamui/AthMobileLink.do");
	}

	private static void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String reply = "";
		for (String line : Files.readAllLines(Paths.get(System.getProperty("cs.stub.data", "stubs/server/data"), "users.txt"))) {
			String[] u = line.split("\\|");
			if (!line.startsWith("#") && u.length > 1 && u[0].equals(p.get("userId")) && u[1].equals(p.get("password"))
					&& "Login".equals(p.get("loginGubun"))) {
				reply = "userId=" + URLEncoder.encode(u[0], StandardCharsets.UTF_8) + "&loginToken=" + UUID.randomUUID();
			}
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
		ex.close();
	}
}
