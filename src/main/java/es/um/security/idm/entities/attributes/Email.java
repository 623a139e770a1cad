package es.um.security.idm.entities.attributes;

import java.io.Serializable;

import org.junit.Assert;

public class Email implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;

    public Email(String value) {
        super();

        // A null value fails with JUnit's AssertionError; an empty string is accepted.
        Assert.assertNotNull("\"Value (Email class)\" parameter cannot be NULL", value);

        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        // Unlike Domain and Id, this adds a "value=" prefix, which EntityTest expects in User's
        // printout.
        return "value=" + getValue();
    }

}
