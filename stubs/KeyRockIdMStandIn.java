/*
 * Stand-in for a KeyRock IdM server, for this library's tests and example: not KeyRock itself.
 * It serves only POST /v3/auth/tokens (identity API, password method, user given by id) for the
 * users given at its start. A matching id and password answer 201 with a fresh random
 * X-Subject-Token header; anything else answers 401. It listens on the loopback address, over
 * HTTPS with stubs/server.p12 (a certificate for localhost and 127.0.0.1 signed by stubs/ca.pem),
 * or over plain HTTP with --http.
 *
 * Run from the project root: java stubs/KeyRockIdMStandIn.java [--http] PORT ID PASSWORD [ID PASSWORD ...]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class KeyRockIdMStandIn {
	private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
	private static final String JSON_STRING = "\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"";
	private static final Pattern USER_ID = Pattern.compile("\"id\"" + JSON_STRING);
	private static final Pattern PASSWORD = Pattern.compile("\"password\"" + JSON_STRING);

	public static void main(String[] args) throws Exception {
		boolean http = args.length > 0 && args[0].equals("--http");
		int first = http ? 1 : 0;
		int port = Integer.parseInt(args[first]);
		Map<String, String> passwords = new HashMap<>();
		for (int i = first + 1; i + 1 < args.length; i += 2) {
			passwords.put(args[i], args[i + 1]);
		}

		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		HttpServer server;
		if (http) {
			server = HttpServer.create(address, 0);
		}
		else {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream("stubs/server.p12")) {
				keyStore.load(in, KEYSTORE_PASSWORD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, KEYSTORE_PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(address, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(context));
			server = https;
		}
		server.createContext("/v3/auth/tokens", exchange -> answer(exchange, passwords));
		server.start();
		System.out.println("KeyRock IdM stand-in listening on " + (http ? "http" : "https") + " port " + port);
		System.out.flush();
	}

	private static void answer(HttpExchange exchange, Map<String, String> passwords) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String id = field(USER_ID, body);
		String password = field(PASSWORD, body);
		boolean known = exchange.getRequestMethod().equals("POST") && exchange.getRequestURI().getPath().equals("/v3/auth/tokens")
				&& id != null && password != null && password.equals(passwords.get(id));
		if (known) {
			exchange.getResponseHeaders().set("X-Subject-Token", UUID.randomUUID().toString().replace("-", ""));
		}
		// A 201 here carries no response body (length -1), whereas KeyRock's token endpoint also
		// returns a JSON description of the token in the body.
		exchange.sendResponseHeaders(known ? HttpURLConnection.HTTP_CREATED : HttpURLConnection.HTTP_UNAUTHORIZED, -1);
		exchange.close();
	}

	/** The unescaped value of the first string member that the pattern finds, or null. */
	private static String field(Pattern pattern, String json) {
		Matcher matcher = pattern.matcher(json);
		if (!matcher.find()) {
			return null;
		}
		String raw = matcher.group(1);
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < raw.length(); i++) {
			char c = raw.charAt(i);
			if (c != '\\') {
				value.append(c);
				continue;
			}
			char escaped = raw.charAt(++i);
			switch (escaped) {
				case 'u': value.append((char) Integer.parseInt(raw.substring(i + 1, i + 5), 16)); i += 4; break;
				case 'b': value.append('\b'); break;
				case 'f': value.append('\f'); break;
				case 'n': value.append('\n'); break;
				case 'r': value.append('\r'); break;
				case 't': value.append('\t'); break;
				default: value.append(escaped);
			}
		}
		return value.toString();
	}
}
