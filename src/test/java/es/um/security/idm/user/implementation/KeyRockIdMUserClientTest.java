package es.um.security.idm.user.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import es.um.security.KeyRockStandIn;
import es.um.security.idm.user.IdMUserException;
import es.um.security.utilities.CertificateUtil;
import es.um.security.utilities.Protocols;

import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class KeyRockIdMUserClientTest {
	// Quote and backslash: the request body must stay valid JSON.
	private static final String PASSWORD = "pa\"ss\\word";

	private static KeyRockStandIn https;
	private static KeyRockStandIn http;
	private static ArrayList<X509Certificate> cas_certificates = new ArrayList<X509Certificate>();

	@BeforeClass
	public static void startStandIns() throws Exception {
		https = new KeyRockStandIn(false, "alice", PASSWORD);
		http = new KeyRockStandIn(true, "alice", PASSWORD);
		cas_certificates.add(CertificateUtil.getCertificate("stubs/ca.pem"));
	}

	@AfterClass
	public static void stopStandIns() {
		https.close();
		http.close();
	}

	private static KeyRockIdMUserClient client(KeyRockStandIn standIn, Protocols protocol, ArrayList<X509Certificate> cas) throws IdMUserException {
		// The client reads keyrock.port only in its constructor, so the property must be set
		// first. keyrock.host stays unset and so defaults to localhost, which the server
		// certificate covers.
		System.setProperty("keyrock.port", String.valueOf(standIn.port));
		return new KeyRockIdMUserClient(protocol, cas);
	}

	@Test
	public void authenticatesOverHttpsTrustingTheCa() throws Exception {
		assertEquals(32, client(https, Protocols.HTTPS, cas_certificates).authenticateById("alice", PASSWORD).getToken_id().length());
	}

	@Test
	public void authenticatesOverPlainHttp() throws Exception {
		// The CA list is passed but ignored, since no TLS context is built for HTTP.
		assertEquals(32, client(http, Protocols.HTTP, cas_certificates).authenticateById("alice", PASSWORD).getToken_id().length());
	}

	@Test
	public void refusesAWrongPasswordAndAnUntrustedServer() throws Exception {
		KeyRockIdMUserClient trusting = client(https, Protocols.HTTPS, cas_certificates);
		String wrong = assertThrows(IdMUserException.class, () -> trusting.authenticateById("alice", "secret")).getMessage();
		assertTrue(wrong, wrong.contains("401"));

		// An empty CA list yields no trust managers, so the handshake fails. The wrapped message
		// keeps the cause's class name through toString.
		KeyRockIdMUserClient trustingNothing = client(https, Protocols.HTTPS, new ArrayList<X509Certificate>());
		String untrusted = assertThrows(IdMUserException.class, () -> trustingNothing.authenticateById("alice", PASSWORD)).getMessage();
		assertTrue(untrusted, untrusted.contains("SSLHandshakeException"));
	}
}
