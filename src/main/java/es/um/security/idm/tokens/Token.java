/*
 * Wraps one token identifier string, rejecting null at construction through a JUnit assertion.
 */
package es.um.security.idm.tokens;

import org.junit.Assert;

public class Token {
	private String token_id;
	
	public Token (String token_id) {
		Assert.assertNotNull("\"Token_id (Token class)\" parameter cannot be NULL",token_id);
		this.token_id = token_id;
	}
	
	public String getToken_id() {
		return token_id;
	}
}
