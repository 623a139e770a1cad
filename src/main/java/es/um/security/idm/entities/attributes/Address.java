/*
 * Holds a postal address as five strings: type, street, locality, postal code and country. The
 * constructor replaces any null argument with an empty string, so the getters never return null.
 * toString relies on that and prints only the non-empty parts as key=value pairs, each ending in a
 * semicolon.
 */
package es.um.security.idm.entities.attributes;

import java.io.Serializable;

public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    private String streetAddress;

    private String locality;

    private String postalCode;

    private String country;

    public Address(String type, String streetAddress, String locality, String postalCode, String country) {
        super();

        // Every field starts as an empty string, so a null argument yields "" and never null.
        this.type = "";
        this.streetAddress = "";
        this.locality = "";
        this.postalCode = "";
        this.country = "";

        if (type != null) {
            this.type = type;
        }

        if (streetAddress != null) {
            this.streetAddress = streetAddress;
        }

        if (locality != null) {
            this.locality = locality;
        }

        if (postalCode != null) {
            this.postalCode = postalCode;
        }

        if (country != null) {
            this.country = country;
        }
    }

    public String getType() {
        return type;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getLocality() {
        return locality;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Fields equal to the empty string are skipped, so an address built with every argument null
     * prints as "".
     */
    public String toString() {

        String addressToString = "";

        if (!getType().equals("")) {
            addressToString += "type=" + getType() + ";";
        }

        if (!getStreetAddress().equals("")) {
            addressToString += "streetAddress=" + getStreetAddress() + ";";
        }

        if (!getLocality().equals("")) {
            addressToString += "locality=" + getLocality() + ";";
        }

        if (!getPostalCode().equals("")) {
            addressToString += "postalCode=" + getPostalCode() + ";";
        }

        if (!getCountry().equals("")) {
            addressToString += "country=" + getCountry() + ";";
        }

        // For example, type "home", locality "Springfield" and the rest null give
        // "type=home;locality=Springfield;".
        return addressToString;
    }

}
