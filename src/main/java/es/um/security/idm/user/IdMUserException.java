/*
 * Checked exception carrying only a message, thrown by IdMUser authentication.
 */
package es.um.security.idm.user;

public class IdMUserException extends Exception {
	private static final long serialVersionUID = 1L;

	public IdMUserException(String message) {
		super(message);
	}
}
