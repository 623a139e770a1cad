/*
 * Serializable wrapper for a model string. Null is refused with JUnit's AssertionError, and
 * toString returns the bare value, e.g. T-1.
 */
package es.um.security.idm.entities.attributes;

import java.io.Serializable;

import org.junit.Assert;

public class Model implements Serializable {

    private static final long serialVersionUID = 1L;

    private String model;

    public Model(String model) {
        super();

        Assert.assertNotNull("\"Model (Model class)\" parameter cannot be NULL", model);

        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public String toString() {
        return getModel();
    }

}
