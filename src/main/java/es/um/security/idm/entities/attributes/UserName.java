/*
 * Serializable wrapper for a user name string. A null argument makes JUnit's assertNotNull throw
 * AssertionError, and toString returns the plain name, e.g. alice.
 */
package es.um.security.idm.entities.attributes;

import java.io.Serializable;

import org.junit.Assert;

public class UserName implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;

    public UserName(String userName) {
        super();

        Assert.assertNotNull("\"UserName (UserName class)\" parameter cannot be NULL", userName);

        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String toString() {
        return getUserName();
    }

}
