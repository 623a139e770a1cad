/*
 * Declares login by id and password, returning a Token or throwing IdMUserException.
 */
package es.um.security.idm.user;

import es.um.security.idm.tokens.Token;

public interface IdMUser {
	public Token authenticateById(String login_id,String password) throws IdMUserException;
}
