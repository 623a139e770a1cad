package es.um.security.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import es.um.security.KeyRockStandIn;

import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

public class CertificateUtilTest {
	private static final String CA = "stubs/ca.pem";

	@Test
	public void idIsTheDigestOfIssuerAndSerialFromPathOrCertificate() throws Exception {
		X509Certificate ca = CertificateUtil.getCertificate(CA);
		// The expected id is the SHA-256 hex of the issuer name and the decimal serial, joined as
		// "CN=Security Test CA, SN=<serial>".
		String id = DigestUtils.sha256Hex("CN=Security Test CA, SN=" + ca.getSerialNumber());
		assertEquals(id, CertificateUtil.obtainId(CA));
		assertEquals(id, CertificateUtil.obtainId(ca));
		// A missing file is expected to give null rather than an exception.
		assertNull(CertificateUtil.obtainId("stubs/missing.pem"));
	}

	@Test
	public void exportsTheCertificateAsBase64() throws Exception {
		X509Certificate ca = CertificateUtil.getCertificate(CA);
		assertEquals("CN=Security Test CA", ca.getSubjectX500Principal().getName());
		// The exported string is expected to be the Base64 of the certificate's DER encoding.
		assertArrayEquals(ca.getEncoded(), Base64.decodeBase64(CertificateUtil.obtainCert(CA)));
		assertEquals(CertificateUtil.obtainCert(CA), CertificateUtil.obtainCert(ca));
		assertNull(CertificateUtil.getCertificate("stubs/missing.pem"));
	}

	@Test
	public void trustManagerTrustsTheServerCertificateSignedByTheCa() throws Exception {
		// A null list is expected to give null, while an empty list gives an empty array.
		assertNull(CertificateUtil.getTrustManager(null));
		assertEquals(0, CertificateUtil.getTrustManager(new ArrayList<X509Certificate>()).length);

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/server.p12")) {
			keyStore.load(in, "changeit".toCharArray());
		}
		// Copying with length 1 keeps only the leaf certificate and retypes the array. Trust must
		// then come from the CA alone.
		X509Certificate[] chain = Arrays.copyOf(keyStore.getCertificateChain("server"), 1, X509Certificate[].class);
		TrustManager[] managers = CertificateUtil.getTrustManager(new ArrayList<X509Certificate>(Arrays.asList(CertificateUtil.getCertificate(CA))));
		((X509TrustManager) managers[0]).checkServerTrusted(chain, "RSA");
	}

	@Test
	public void disabledVerificationReachesAnUntrustedServer() throws Exception {
		// The JVM-wide defaults are saved here and restored in finally, so later tests in the same
		// JVM are unaffected by disableSslVerification.
		SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		try (KeyRockStandIn standIn = new KeyRockStandIn(false)) {
			URL url = new URL("https://localhost:" + standIn.port + "/v3/auth/tokens");
			// Default trust does not include the test CA, so the handshake fails.
			assertThrows(SSLException.class, () -> ((HttpURLConnection) url.openConnection()).getResponseCode());

			CertificateUtil.disableSslVerification();
			// Reaching the server is shown by its answer: a GET with no body and no known user
			// gets 401.
			assertEquals(HttpURLConnection.HTTP_UNAUTHORIZED, ((HttpURLConnection) url.openConnection()).getResponseCode());
		}
		finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(factory);
			HttpsURLConnection.setDefaultHostnameVerifier(verifier);
		}
	}
}
