import es.um.security.idm.tokens.Token;
import es.um.security.idm.user.IdMUserException;
import es.um.security.idm.user.implementation.KeyRockIdMUserClient;
import es.um.security.utilities.CertificateUtil;
import es.um.security.utilities.Protocols;

import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * Authenticates a user by id and password against the KeyRock IdM server at keyrock.host and
 * keyrock.port (default localhost:5000), trusting the stand-in's CA, and prints the token id.
 * Usage: java -cp ... examples/Authenticate.java ID PASSWORD
 */
public class Authenticate {

	/**
	 * The CA path is relative, so this must run from the project root; CertificateUtilTest shows
	 * that a missing file gives null instead of throwing.
	 */
	public static void main(String[] args) throws Exception {
		ArrayList<X509Certificate> cas_certificates = new ArrayList<X509Certificate>();
		cas_certificates.add(CertificateUtil.getCertificate("stubs/ca.pem"));
		
		KeyRockIdMUserClient client = new KeyRockIdMUserClient(Protocols.HTTPS, cas_certificates);
		try {
			// With fewer than two arguments this throws ArrayIndexOutOfBoundsException.
			Token token = client.authenticateById(args[0], args[1]);
			System.out.println("Token: " + token.getToken_id());
		}
		catch (IdMUserException e) {
			System.out.println("Authentication failed: " + e.getMessage());
		}
	}
}
