/*
 * Serializable wrapper for a non-null id string. A null argument fails with JUnit's
 * AssertionError, and toString yields the bare id, e.g. u1.
 */
package es.um.security.idm.entities.attributes;

import java.io.Serializable;

import org.junit.Assert;

public class Id implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    public Id(String id) {
        super();

        Assert.assertNotNull("\"Id (Id class)\" parameter cannot be NULL", id);

        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String toString() {
        return getId();
    }

}
