/*
 * Extends the entity model to a device described by a required manufacturer name and model. Each
 * of the four constructors first delegates to the matching Entity constructor for id, domain and
 * extra attributes, then asserts that both device values are non-null. The constructor then wraps
 * them as read-only attributes named "manufacturerName" and "model". These two live in their own
 * fields rather than in the attribute set, so getAttribute("model") does not find them; they are
 * read through their getters.
 */
package es.um.security.idm.entities;

import es.um.security.idm.entities.attributes.Attribute;
import es.um.security.idm.entities.attributes.Domain;
import es.um.security.idm.entities.attributes.Id;
import es.um.security.idm.entities.attributes.ManufacturerName;
import es.um.security.idm.entities.attributes.Model;

import java.io.Serializable;
import java.util.Set;

import org.junit.Assert;

public class SmartObject extends Entity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept outside the inherited attribute set, so setAttribute and removeAttribute cannot replace
     * or remove it.
     */
    private Attribute<? extends Serializable> manufacturerName;

    private Attribute<? extends Serializable> model;

    public SmartObject(ManufacturerName manufacturer_name, Model model) {
        // Gives the object a random UUID id and the default domain before the device fields are
        // checked.
        super();

        // Java requires the super call first, so the entity part is already built when a null
        // argument raises an AssertionError.
        Assert.assertNotNull("\"Manufacturer_name (SmartObject class)\" parameter cannot be NULL", manufacturer_name);
        Assert.assertNotNull("\"Model (SmartObject class)\" parameter cannot be NULL", model);

        // The keys "manufacturerName" and "model" are what toString of these attributes prints
        // before the colon.
        this.manufacturerName = new Attribute<ManufacturerName>("manufacturerName", manufacturer_name, true);
        this.model = new Attribute<Model>("model", model, true);
    }

    public SmartObject(Domain domain, ManufacturerName manufacturer_name, Model model) {
        // A null domain keeps the default domain set up by Entity.
        super(domain);

        Assert.assertNotNull("\"Manufacturer_name (SmartObject class)\" parameter cannot be NULL", manufacturer_name);
        Assert.assertNotNull("\"Model (SmartObject class)\" parameter cannot be NULL", model);

        this.manufacturerName = new Attribute<ManufacturerName>("manufacturerName", manufacturer_name, true);
        this.model = new Attribute<Model>("model", model, true);
    }

    public SmartObject(Id id, Domain domain, ManufacturerName manufacturer_name, Model model) {
        // A null id keeps the random UUID, and a null domain keeps the default domain.
        super(id, domain);

        Assert.assertNotNull("\"Manufacturer_name (SmartObject class)\" parameter cannot be NULL", manufacturer_name);
        Assert.assertNotNull("\"Model (SmartObject class)\" parameter cannot be NULL", model);

        this.manufacturerName = new Attribute<ManufacturerName>("manufacturerName", manufacturer_name, true);
        this.model = new Attribute<Model>("model", model, true);
    }

    public SmartObject(Id id, Domain domain, ManufacturerName manufacturer_name, Model model,
                       Set<Attribute<? extends Serializable>> attributes) {
        // A null attribute set leaves the entity with an empty HashSet.
        super(id, domain, attributes);

        Assert.assertNotNull("\"Manufacturer_name (SmartObject class)\" parameter cannot be NULL", manufacturer_name);
        Assert.assertNotNull("\"Model (SmartObject class)\" parameter cannot be NULL", model);

        this.manufacturerName = new Attribute<ManufacturerName>("manufacturerName", manufacturer_name, true);
        this.model = new Attribute<Model>("model", model, true);
    }

    public Attribute<? extends Serializable> getManufacturerName() {
        return manufacturerName;
    }

    public Attribute<? extends Serializable> getModel() {
        return model;
    }

}
