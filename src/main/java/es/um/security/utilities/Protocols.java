/*
 * Enumerates the two transport schemes, plain HTTP and HTTPS.
 */
package es.um.security.utilities;

public enum Protocols {
	HTTP,HTTPS
}
