/*
 * Serializable wrapper for a manufacturer name string. The constructor rejects null by throwing
 * JUnit's AssertionError but keeps an empty string, and toString gives the plain name, e.g. Acme.
 */
package es.um.security.idm.entities.attributes;

import java.io.Serializable;

import org.junit.Assert;

public class ManufacturerName implements Serializable {

    private static final long serialVersionUID = 1L;

    private String manufacturerName;

    public ManufacturerName(String manufacturerName) {
        super();

        Assert.assertNotNull("\"ManufacturerName (ManufacturerName class)\" parameter cannot be NULL", manufacturerName);

        this.manufacturerName = manufacturerName;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public String toString() {
        return getManufacturerName();
    }

}
