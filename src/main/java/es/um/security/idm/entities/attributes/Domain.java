/*
 * Serializable value holding a non-null domain id; toString returns the bare id.
 */
package es.um.security.idm.entities.attributes;

import java.io.Serializable;

import org.junit.Assert;

public class Domain implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    /**
     * The default domain, whose id is "default".
     */
    public Domain() {
        this("default");
    }

    public Domain(String id) {
        super();

        // JUnit's assertNotNull throws AssertionError with this message on null, even outside
        // tests. An empty id is accepted.
        Assert.assertNotNull("\"Id (Domain class)\" parameter cannot be NULL", id);

        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String toString() {
        return getId();
    }

}
