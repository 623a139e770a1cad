/*
 * Holds a person's name as a single required formatted string, which toString prints as
 * "formatted=" followed by that string.
 */
package es.um.security.idm.entities.attributes;

import java.io.Serializable;

import org.junit.Assert;

public class Name implements Serializable {

    private static final long serialVersionUID = 1L;

    private String formatted;

    public Name(String formatted) {
        super();

        // A null formatted string raises an AssertionError from JUnit's Assert.
        Assert.assertNotNull("\"Formatted (Name class)\" parameter cannot be NULL", formatted);

        this.formatted = formatted;
    }

    public String getFormatted() {
        return formatted;
    }

    public String toString() {
        return "formatted=" + getFormatted();
    }

}
