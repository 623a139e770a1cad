/*
 * Wraps a named Serializable value with a read-only flag, which defaults to false. Both the name
 * and the value must be non-null, checked with JUnit assertions. Equality and hashing depend only
 * on the name, so a Set of attributes holds at most one entry per name.
 */
package es.um.security.idm.entities.attributes;

import java.io.Serializable;

import org.junit.Assert;

public class Attribute<T extends Serializable> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private T value;

    private boolean readOnly;

    public Attribute(String name, T value) {
        super();

        Assert.assertNotNull("\"Name (Attribute class)\" parameter cannot be NULL", name);
        Assert.assertNotNull("\"Value (Attribute class)\" parameter cannot be NULL", value);

        this.name = name;
        this.value = value;

        // The two-argument constructor always produces a writable attribute; the three-argument
        // one overrides the flag afterwards.
        this.readOnly = false;
    }

    public Attribute(String name, T value, boolean readOnly) {
        this(name, value);

        Assert.assertNotNull("\"ReadOnly (Attribute class)\" parameter cannot be NULL", readOnly);

        this.readOnly = readOnly;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    public boolean getReadOnly() {
        return readOnly;
    }

    /**
     * Two attributes with the same name are equal even when their values differ, which lets
     * Entity.setAttribute replace a value by removing and re-adding.
     */
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        if (o instanceof Attribute) {

            Attribute<?> p = (Attribute<?>) o;

            return this.getName().equals(p.getName());
        }

        return false;
    }

    /**
     * Equal names have equal lengths, so this agrees with equals; different names of the same
     * length, such as "id" and "ab", share a hash bucket.
     */
    public int hashCode() {
        return this.getName().length();
    }

    public String toString() {

        String attributeToString = "";

        // For example, name "active" with value true prints as "active:true".
        attributeToString += getName() + ":" + getValue();

        return attributeToString;
    }


}
