package unnamed;

/** A list of chat partners (the open chats): tells whether a contact is one of them. */
public class BuddyFilter extends ContactList {

    /** Whether the list holds this contact on the same service. */
    public final boolean matches(Contact contact) {
        Contact listed = getContact(contact.getId());
        return listed != null && listed.getType() == contact.getType();
    }

    /** Whether a contact of the list has messages or a game move not seen yet. */
    public final boolean hasPending() {
        Contact[] contacts = getContacts();
        for (int i = 0; i < contacts.length; i++) {
            if (contacts[i].unreadCount > 0 || contacts[i].notifyState == -1) {
                return true;
            }
        }
        return false;
    }
}
