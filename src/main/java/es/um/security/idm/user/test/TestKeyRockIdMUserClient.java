/*
 * Loads a CA certificate from a path into a list, then builds a KeyRockIdMUserClient for HTTPS
 * from that list; any exception is printed and the program ends.
 */
package es.um.security.idm.user.test;

import es.um.security.idm.user.implementation.KeyRockIdMUserClient;
import es.um.security.utilities.CertificateUtil;
import es.um.security.utilities.Protocols;

import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class TestKeyRockIdMUserClient {

	public static void main(String[] args) {
		try {
			ArrayList<X509Certificate> cas_certificates = new ArrayList<X509Certificate> ();
			
			//Get CA certificate
			X509Certificate ca_cert = CertificateUtil.getCertificate("CA_CERTIFICATE_PATH");
			// getCertificate returns null when the file cannot be read or parsed, so the list may
			// stay empty.
			if (ca_cert!=null) {
				cas_certificates.add(ca_cert);
			}
			
			new KeyRockIdMUserClient(Protocols.HTTPS,cas_certificates);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
