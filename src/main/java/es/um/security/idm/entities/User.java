/*
 * Extends the entity model to a user with a required user name. Its constructors mirror Entity's
 * chain and then wrap the name as a read-only "userName" attribute kept outside the attribute set.
 * toString builds a multi-line report from the fixed fields and from a fixed list of optional
 * attributes looked up by name in the inherited set. It prints them in a set order and expands the
 * "addresses", "emails" and "x509Certificates" values, which it treats as ArrayLists, one tabbed
 * line per element.
 */
package es.um.security.idm.entities;

import es.um.security.idm.entities.attributes.Address;
import es.um.security.idm.entities.attributes.Attribute;
import es.um.security.idm.entities.attributes.Domain;
import es.um.security.idm.entities.attributes.Email;
import es.um.security.idm.entities.attributes.Id;
import es.um.security.idm.entities.attributes.UserName;
import es.um.security.idm.entities.attributes.X509Certificate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

import org.junit.Assert;

public class User extends Entity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored apart from the attribute set, so getAttribute("userName") returns null.
     */
    private Attribute<? extends Serializable> userName;

    public User(UserName user_name) {
        super();

        // The super call has already built the id and domain when a null user name raises an
        // AssertionError.
        Assert.assertNotNull("\"User_name (User class)\" parameter cannot be NULL", user_name);

        this.userName = new Attribute<UserName>("userName", user_name, true);
    }

    public User(Domain domain, UserName user_name) {
        super(domain);

        Assert.assertNotNull("\"User_name (User class)\" parameter cannot be NULL", user_name);

        this.userName = new Attribute<UserName>("userName", user_name, true);
    }

    public User(Id id, Domain domain, UserName user_name) {
        super(id, domain);

        Assert.assertNotNull("\"User_name (User class)\" parameter cannot be NULL", user_name);

        this.userName = new Attribute<UserName>("userName", user_name, true);
    }

    public User(Id id, Domain domain, UserName user_name, Set<Attribute<? extends Serializable>> attributes) {
        super(id, domain, attributes);

        Assert.assertNotNull("\"User_name (User class)\" parameter cannot be NULL", user_name);

        this.userName = new Attribute<UserName>("userName", user_name, true);
    }

    public Attribute<? extends Serializable> getUserName() {
        return userName;
    }

    /**
     * Each line comes from Attribute.toString as name, colon, value; a user created with only a
     * user name yields "USER ENTITY", then the "id:" line, the "userName:" line and the
     * "domain_id:" line.
     */
    public String toString() {

        String userToString = "";

        userToString += "USER ENTITY\n";

        // Each getter result is null-checked before printing, so only present values add a line.
        if (getId() != null) {
            userToString += getId() + "\n";
        }

        if (getUserName() != null) {
            userToString += getUserName() + "\n";
        }

        if (getDomain() != null) {
            userToString += getDomain() + "\n";
        }

        // Optional attributes are looked up by exact name, so an attribute stored under any other
        // name is never printed here.
        if (getAttribute("nickName") != null) {
            userToString += getAttribute("nickName") + "\n";
        }

        if (getAttribute("name") != null) {
            userToString += getAttribute("name") + "\n";
        }

        if (getAttribute("addresses") != null) {
            userToString += "addresses:\n";

            // The value stored under "addresses" is cast to an ArrayList without a check; any
            // other value type there throws a ClassCastException.
            ArrayList<Address> addresses = (ArrayList<Address>) getAttribute("addresses").getValue();

            for (Address address : addresses) {
                userToString += "\t" + address + "\n";
            }
        }

        if (getAttribute("organization") != null) {
            userToString += getAttribute("organization") + "\n";
        }

        if (getAttribute("department") != null) {
            userToString += getAttribute("department") + "\n";
        }

        if (getAttribute("emails") != null) {
            userToString += "emails:\n";

            // Like "addresses", the "emails" value must be an ArrayList, with each element printed
            // on its own tab-indented line.
            ArrayList<Email> emails = (ArrayList<Email>) getAttribute("emails").getValue();

            for (Email email : emails) {
                userToString += "\t" + email + "\n";
            }
        }

        if (getAttribute("x509Certificates") != null) {
            userToString += "x509Certificates:\n";

            // The "x509Certificates" value is cast the same way, so it must also be an ArrayList.
            ArrayList<X509Certificate> certificates = (ArrayList<X509Certificate>) getAttribute("x509Certificates").getValue();

            for (X509Certificate certificate : certificates) {
                userToString += "\t" + certificate + "\n";
            }
        }

        if (getAttribute("active") != null) {
            userToString += getAttribute("active") + "\n";
        }

        // Every printed line, including the last, ends with a newline.
        return userToString;
    }

}
