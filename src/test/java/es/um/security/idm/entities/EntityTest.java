/*
 * Checks the expected behaviour of the entity classes through their public methods. It covers
 * name-keyed attribute storage, the fixed layout of a user's printed form, and how a smart object
 * keeps its manufacturer, model and domain apart from its attributes.
 */
package es.um.security.idm.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import es.um.security.idm.entities.attributes.Address;
import es.um.security.idm.entities.attributes.Attribute;
import es.um.security.idm.entities.attributes.Domain;
import es.um.security.idm.entities.attributes.Email;
import es.um.security.idm.entities.attributes.Id;
import es.um.security.idm.entities.attributes.ManufacturerName;
import es.um.security.idm.entities.attributes.Model;
import es.um.security.idm.entities.attributes.Name;
import es.um.security.idm.entities.attributes.UserName;
import es.um.security.idm.entities.attributes.X509Certificate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EntityTest {

    @Test
    public void attributesAreSetFoundAndRemovedByName() {
        Entity entity = new Entity();
        entity.setAttribute(new Attribute<String>("organization", "UMU"));
        // The test expects a second attribute with the same name to replace the first, so
        // "organization" then reads "other".
        entity.setAttribute(new Attribute<String>("organization", "other"));
        entity.setAttribute(new Attribute<String>("department", "DIIC"));

        assertEquals("other", entity.getAttribute("organization").getValue());
        assertEquals("DIIC", entity.getAttribute("department").getValue());

        // Removal is expected to match by name alone; the differing value "any value" still
        // removes the entry.
        entity.removeAttribute(new Attribute<String>("organization", "any value"));
        assertNull(entity.getAttribute("organization"));
        // A null name is expected to give null rather than throw.
        assertNull(entity.getAttribute(null));

        // A null attribute is expected to fail with an AssertionError whose message contains
        // "cannot be NULL".
        String message = assertThrows(AssertionError.class, () -> entity.setAttribute(null)).getMessage();
        assertTrue(message, message.contains("cannot be NULL"));
    }

    @Test
    public void userPrintsItsKnownAttributesInOrder() {
        // The no-argument Domain supplies the id "default", which appears as domain_id:default in
        // the expected text.
        User user = new User(new Id("u1"), new Domain(), new UserName("alice"), null);
        user.setAttribute(new Attribute<Boolean>("active", true));
        user.setAttribute(new Attribute<ArrayList<X509Certificate>>("x509Certificates",
                new ArrayList<>(List.of(new X509Certificate("MIIB")))));
        user.setAttribute(new Attribute<ArrayList<Email>>("emails", new ArrayList<>(List.of(new Email("alice@um.es")))));
        user.setAttribute(new Attribute<ArrayList<Address>>("addresses",
                new ArrayList<>(List.of(new Address("work", null, "Murcia", null, "ES")))));
        user.setAttribute(new Attribute<Name>("name", new Name("Alice Smith")));
        // This attribute does not appear in the expected text. Only known names are printed, and
        // in a fixed order: active is set first here but printed last.
        user.setAttribute(new Attribute<String>("unlisted", "left out"));

        // Each list element goes on its own tab-indented line. The Address with null parts prints
        // only its set fields, as type=work;locality=Murcia;country=ES;.
        assertEquals("USER ENTITY\nid:u1\nuserName:alice\ndomain_id:default\nname:formatted=Alice Smith\n"
                + "addresses:\n\ttype=work;locality=Murcia;country=ES;\nemails:\n\tvalue=alice@um.es\n"
                + "x509Certificates:\n\tvalue=MIIB\nactive:true\n", user.toString());
    }

    @Test
    public void smartObjectKeepsManufacturerAndModelOutsideItsAttributes() {
        SmartObject object = new SmartObject(new Domain("umu"), new ManufacturerName("Acme"), new Model("T-1"));

        // The getters' toString is expected to carry a name prefix, unlike the plain
        // ManufacturerName.toString.
        assertEquals("manufacturerName:Acme", object.getManufacturerName().toString());
        assertEquals("model:T-1", object.getModel().toString());
        assertEquals("domain_id:umu", object.getDomain().toString());
        assertNull(object.getAttribute("model"));
        // Manufacturer and model are expected outside the attribute map, which stays empty.
        assertTrue(object.getAttributes().isEmpty());

        // Passing a null model to the two-argument constructor is expected to throw
        // AssertionError.
        assertThrows(AssertionError.class, () -> new SmartObject(new ManufacturerName("Acme"), null));
    }
}
