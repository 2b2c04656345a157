package unnamed;

/** A list of chat partners (the open chats): tells whether a contact is one of them. */
public class BuddyFilter extends ContactList {

    /** Whether the list holds this contact on the same service. */
    public final boolean matches(Contact contact) {
        Contact listed = getContact(contact.getId());
        return listed != null && listed.getType() == contact.getType();
    }
}
