/*
 * Logs a user in to a KeyRock IdM server by posting an identity API password request and returning
 * the token found in the response header. The constructor fixes the protocol, host and port, and
 * for HTTPS only it also builds a TLS context from the given CA certificates. Each
 * authenticateById call reuses that state and opens one new connection. Network or TLS failures
 * and any status other than 201 become IdMUserException. Null arguments become a JUnit
 * AssertionError.
 */
package es.um.security.idm.user.implementation;

import es.um.security.idm.tokens.Token;
import es.um.security.idm.user.IdMUser;
import es.um.security.idm.user.IdMUserException;
import es.um.security.utilities.CertificateUtil;
import es.um.security.utilities.HttpVerbs;
import es.um.security.utilities.Protocols;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assert;

/**
 * IdMUser for a KeyRock IdM server. Its host and port are read when the client is created from the
 * system properties keyrock.host and keyrock.port (default localhost and 5000).
 */
public class KeyRockIdMUserClient implements IdMUser {
	private Protocols protocol;
	private String host;
	private int port;
	/**
	 * Left null for HTTP; it is only read when the connection is an HTTPS one.
	 */
	private SSLContext sslContext;
	
	/**
	 * For HTTPS the connections trust the given CA certificates: a null list means the JVM's
	 * default trust, an empty list trusts nothing.
	 */
	public KeyRockIdMUserClient (Protocols protocol, ArrayList<X509Certificate> cas_certificates) throws IdMUserException {
		Assert.assertNotNull("\"Protocol (KeyRockIdMUserClient class)\" parameter cannot be NULL",protocol);
		this.protocol = protocol;
		this.host = System.getProperty("keyrock.host", "localhost");
		// Host and port are read once here, so later property changes do not affect this client. A
		// non-numeric keyrock.port makes the constructor throw NumberFormatException.
		this.port = Integer.parseInt(System.getProperty("keyrock.port", "5000"));
		
		if (protocol==Protocols.HTTPS) {
			try {
				sslContext = SSLContext.getInstance("TLS");
				// Passing no key managers means no client certificate is offered, and a null
				// SecureRandom selects the default source.
				sslContext.init(null, CertificateUtil.getTrustManager(cas_certificates), null);
			}
			catch (GeneralSecurityException | IOException e) {
				// Concatenating the exception uses its toString, so the message carries both the
				// cause's class name and its text.
				throw new IdMUserException("Cannot build the TLS context: " + e);
			}
		}
	}
	
	@Override
	public Token authenticateById(String login_id, String password) throws IdMUserException {
		Assert.assertNotNull("\"Login_id (KeyRockIdMUserClient class)\" parameter cannot be NULL",login_id);
		Assert.assertNotNull("\"Password (KeyRockIdMUserClient class)\" parameter cannot be NULL",password);
		
		//Identity API, password method, user given by id
		JSONObject user = new JSONObject().put("id", login_id).put("password", password);
		JSONObject identity = new JSONObject()
				.put("methods", new JSONArray().put("password"))
				.put("password", new JSONObject().put("user", user));
		// org.json escapes quotes and backslashes in the id and password, so the encoded body
		// stays valid JSON.
		byte[] body = new JSONObject().put("auth", new JSONObject().put("identity", identity))
				.toString().getBytes(StandardCharsets.UTF_8);
		
		int status;
		String token_id;
		try {
			URL url = new URL(protocol.name().toLowerCase() + "://" + host + ":" + port + "/v3/auth/tokens");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			if (connection instanceof HttpsURLConnection) {
				((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
			}
			connection.setRequestMethod(HttpVerbs.POST.name());
			connection.setRequestProperty("Content-Type", "application/json");
			// This must be set before getOutputStream, which otherwise refuses to send a request
			// body.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			// An error status such as 401 is returned here rather than thrown. Failed connects or
			// TLS handshakes surface as IOException, from the stream or from this call.
			status = connection.getResponseCode();
			// The header is read before disconnect; it is null when the header is absent.
			token_id = connection.getHeaderField("X-Subject-Token");
			connection.disconnect();
		}
		catch (IOException e) {
			throw new IdMUserException("Cannot reach KeyRock IdM: " + e);
		}
		
		if (status!=HttpURLConnection.HTTP_CREATED) {
			throw new IdMUserException("KeyRock IdM answered HTTP " + status);
		}
		return new Token(token_id);
	}
}
