/*
 * Models a managed identity as a read-only id attribute, a read-only "domain_id" attribute and a
 * set of extra attributes. The constructors form a chain: the no-argument one creates a random
 * UUID id, a default Domain and an empty set, and each longer constructor calls the shorter one
 * and then replaces only the parts given as non-null. Extra attributes live in a HashSet where
 * Attribute equality depends only on the name, so setAttribute, removeAttribute and getAttribute
 * all act on at most one attribute per name.
 */
package es.um.security.idm.entities;

import es.um.security.idm.entities.attributes.Attribute;
import es.um.security.idm.entities.attributes.Domain;
import es.um.security.idm.entities.attributes.Id;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.junit.Assert;

public class Entity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Attribute<? extends Serializable> id;

    private Attribute<? extends Serializable> domain;

    private Set<Attribute<? extends Serializable>> attributes;

    public Entity() {
        // Each new entity gets a fresh random UUID string as its id, marked read-only.
        this.id = new Attribute<Id>("id", new Id(UUID.randomUUID().toString()),true);

        // Without a caller-supplied domain, a default Domain instance is stored under the key
        // "domain_id".
        this.domain = new Attribute<Domain>("domain_id", new Domain(), true);

        this.attributes = new HashSet<>();
    }

    public Entity(Domain domain) {
        // Runs the no-argument constructor first, so a null domain leaves the default domain in
        // place.
        this();

        if (domain != null) {
            this.domain = new Attribute<Domain>("domain_id", domain, true);
        }
    }

    public Entity(Id id, Domain domain) {
        this(domain);

        // A null id keeps the random UUID id created by the chained constructors.
        if (id != null) {
            this.id = new Attribute<Id>("id", id, true);
        }

    }

    public Entity(Id id, Domain domain, Set<Attribute<? extends Serializable>> attributes) {
        this(id, domain);

        if (attributes != null) {
            // The caller's set is stored by reference, so later changes made through either
            // reference affect this entity; a null set leaves the empty HashSet.
            this.attributes = attributes;
        }
    }

    public Attribute<? extends Serializable> getId() {
        return id;
    }

    public Attribute<? extends Serializable> getDomain() {
        return domain;
    }

    public Set<Attribute<? extends Serializable>> getAttributes() {
        return attributes;
    }

    public void setAttribute(Attribute<? extends Serializable> attribute) {

        // JUnit's Assert throws an AssertionError on null, so a null attribute never reaches the
        // set.
        Assert.assertNotNull("\"Attribute (Entity class)\" parameter cannot be NULL", attribute);

        // An attribute with the same name is replaced, so the new value is kept.
        this.attributes.remove(attribute);
        this.attributes.add(attribute);
    }

    public void removeAttribute(Attribute<? extends Serializable> attribute) {

        Assert.assertNotNull("\"Attribute (Entity class)\" parameter cannot be NULL", attribute);

        // Removal matches by name only, so any stored attribute with the same name is removed,
        // whatever its value.
        this.attributes.remove(attribute);
    }

    public Attribute<? extends Serializable> getAttribute(String name) {

        // A null name returns null at once, without scanning.
        if (name == null) {
            return null;
        }

        Attribute<? extends Serializable> att;

        // A linear scan returns the first attribute whose name matches exactly and is
        // case-sensitive; null means no attribute with that name is stored.
        for (Iterator<Attribute<? extends Serializable>> it = this.attributes.iterator(); it.hasNext(); ) {

            att = it.next();

            if (att.getName().equals(name)) {

                return att;
            }
        }

        return null;
    }

}
