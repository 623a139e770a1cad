/*
 * Static helpers for X.509 certificates: reading one from a file, deriving a user id by hashing
 * the issuer name and serial number with SHA-256 into lowercase hex, Base64-encoding the DER form,
 * and building trust managers from a list of CA certificates. The file-reading and certificate
 * helpers return null on any read, parse or hashing failure instead of throwing, and only closing
 * the file can raise IOException. Each path overload computes the same result as its certificate
 * overload, so a certificate loaded by getCertificate gets the same id as obtainId on its path.
 */
package es.um.security.utilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.codec.binary.Base64;

public class CertificateUtil {
	/**
	 * Cogemos el ID que le asociamos al usuario: el ISSUER y el numero de serie
	 * del certificado, resumidos con SHA-256 en hexadecimal
	 */
	public static String obtainId (String path) throws IOException {
		// A null path returns null before any file is opened, so the finally block has nothing to
		// close.
		if (path==null) return null;
		
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(path);
			//Obtener certificado
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// generateCertificate reads the first certificate in the stream, in PEM or DER form; a
			// result that is not X.509 fails the cast, is caught, and gives null.
			X509Certificate cert = (X509Certificate)cf.generateCertificate(inStream);
			
			//Obtener el string identificativo y resumirlo
			String id=cert.getIssuerDN().toString()+", SN="+cert.getSerialNumber().toString();
			
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			messageDigest.update(id.getBytes());
			byte[] encryptedId = messageDigest.digest();
			
			StringBuffer encryptedIdHex = new StringBuffer();
			for (byte encryptedIdByte : encryptedId) {
				// Masking with 0xff turns the signed byte into 0..255 so %02x always gives two
				// digits; for example byte -1 becomes ff and byte 10 becomes 0a, so the 32-byte
				// digest yields 64 characters.
				encryptedIdHex.append(String.format("%02x", 0xff & encryptedIdByte));
			}
			//Devolver ID de usuario
			return encryptedIdHex.toString();
		}
		catch (Exception e) {
			// Any failure, including a missing file or a malformed certificate, is reported as
			// null rather than as an exception.
			return null;
		}
		finally {
			// Closing can throw IOException, which is the only exception that leaves this method.
			if (inStream!=null) inStream.close();
		}
	}
	
	/**
	 * Cogemos el ID que le asociamos al usuario: el ISSUER y el numero de serie
	 * del certificado, resumidos con SHA-256 en hexadecimal
	 */
	public static String obtainId (X509Certificate certificate) throws IOException {
		// Uses the same issuer-plus-serial hashing as the path overload, so both give identical
		// ids for the same certificate.
		if (certificate==null) return null;
		
		InputStream inStream = null;
		try {
			//Obtener el string identificativo y resumirlo
			String id=certificate.getIssuerDN().toString()+", SN="+certificate.getSerialNumber().toString();
			
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			messageDigest.update(id.getBytes());
			byte[] encryptedId = messageDigest.digest();
			
			StringBuffer encryptedIdHex = new StringBuffer();
			for (byte encryptedIdByte : encryptedId) {
				encryptedIdHex.append(String.format("%02x", 0xff & encryptedIdByte));
			}
			//Devolver ID de usuario
			return encryptedIdHex.toString();
		}
		catch (Exception e) {
			return null;
		}
		finally {
			if (inStream!=null) inStream.close();
		}
	}
	
	public static String obtainCert (String path) throws IOException {
		// Returns the certificate's DER encoding as a single-line Base64 string, or null for a
		// null path or any read or parse failure.
		if (path==null) return null;
		
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(path);
			//Obtener certificado
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate)cf.generateCertificate(inStream);
			
			//Obtener el certificado tal cual y transformarlo a base64
			byte[] array = cert.getEncoded();
			byte[] encode = Base64.encodeBase64(array);
			
			//Devolver el certificado
			return (new String(encode));
		}
		catch (Exception e) {
			return null;
		}
		finally {
			if (inStream!=null) inStream.close();
		}
	}
	
	public static String obtainCert (X509Certificate certificate) throws IOException {
		// Same Base64 encoding of getEncoded as the path overload, for a certificate already in
		// memory; encoding errors give null.
		if (certificate==null) return null;
		
		InputStream inStream = null;
		try {
			//Obtener el certificado tal cual y transformarlo a base64
			byte[] array = certificate.getEncoded();
			byte[] encode = Base64.encodeBase64(array);
			
			//Devolver el certificado
			return (new String(encode));
		}
		catch (Exception e) {
			return null;
		}
		finally {
			if (inStream!=null) inStream.close();
		}
	}
	
	public static X509Certificate getCertificate (String path) throws IOException {
		// Reads one certificate from path and returns it, or null for a null path, a missing file
		// or a parse failure, so callers must check the result.
		if (path==null) return null;
		
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(path);
			//Obtener certificado
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate)cf.generateCertificate(inStream);
			//Devolver el certificado
			return cert;
		}
		catch (Exception e) {
			return null;
		}
		finally {
			if (inStream!=null) inStream.close();
		}
	}
	
	public static void disableSslVerification() {
	    try
	    {
	        // Create a trust manager that does not validate certificate chains
	        TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
	                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
	                    return null;
	                }
	                public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
	                }
	                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
	                }
	            }
	        };

	        // Install the all-trusting trust manager
	        SSLContext sc = SSLContext.getInstance("TLS");
	        sc.init(null, trustAllCerts, new SecureRandom());
	        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

	        // Create all-trusting host name verifier
	        HostnameVerifier allHostsValid = new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
            };

	        // Install the all-trusting host verifier
	        HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
	    }
	    catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    catch (KeyManagementException e) {
	        e.printStackTrace();
	    }
	}
	
	public static TrustManager[] getTrustManager (ArrayList<X509Certificate> cas_certificates) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
		// A null list returns null but an empty list returns an empty array, so callers can tell
		// the two cases apart.
		if (cas_certificates==null)
			return null;
		if (cas_certificates.size()==0)
			return new TrustManager[] {};
		
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
		// Loading with a null stream and password creates an empty in-memory keystore, which must
		// happen before any entry can be added.
		keyStore.load(null,null);
		
		for (X509Certificate certificate : cas_certificates) {
		    // Each certificate is stored under its subject name in RFC 2253 form; two certificates
		    // with the same subject share an alias, so the later one replaces the earlier.
		    String alias = certificate.getSubjectX500Principal().getName();
		    keyStore.setCertificateEntry(alias, certificate);
		}
		
		String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
		// Initializing from the keystore makes the returned trust managers treat the listed
		// certificates as the trust anchors for validating chains.
		tmf.init(keyStore);
		
		return tmf.getTrustManagers();
	}
}
