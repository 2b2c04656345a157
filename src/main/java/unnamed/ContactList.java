package unnamed;

import java.util.Vector;

/** A buddy list: its groups (or public rooms) as group rows, their contacts as child rows. */
public class ContactList extends TreeModel {
    /** Accounts of all the contacts in the list. */
    public Vector accounts = new Vector();
    /** Accounts of the contacts that are offline. */
    private final Vector offline = new Vector();
    /** 1: offline contacts are left out of the rows. */
    private int mode;

    /** Takes the groups (login reply) or rooms as the list: groups open, every contact shown with its note and its presence icon. */
    public final void setCategories(CategoryItem[] groups) {
        // A null list becomes an empty array, so roots is never null after this.
        roots = groups == null ? new CategoryItem[0] : groups;
        // The offline set is rebuilt from scratch from the new groups' kinds.
        offline.removeAllElements();
        for (int i = 0; i < roots.length; i++) {
            roots[i].setIcon(-6);
            roots[i].expanded = true;
            TreeNode[] children = roots[i].getChildren();
            for (int j = 0; children != null && j < children.length; j++) {
                Contact contact = (Contact) children[j];
                contact.applyNote();
                contact.setIcon(contact.getIcon());
                // Every kind but 2 counts as offline.
                if (contact.getKind() != 2) {
                    offline.addElement(contact.getId());
                }
            }
        }
        listAccounts();
        reset();
    }

    public final void addCategory(CategoryItem group) {
        // Copies into an array one longer, which also works while roots is still null. Unlike
        // setCategories, the group's contacts get no note, icon or offline mark here.
        TreeNode[] grown = new TreeNode[roots == null ? 1 : roots.length + 1];
        for (int i = 0; i < grown.length - 1; i++) {
            grown[i] = roots[i];
        }
        group.expanded = true;
        grown[grown.length - 1] = group;
        roots = grown;
        reset();
    }

    public final void setMode(int mode) {
        this.mode = mode;
        reset();
    }

    /** The group of that name, or null. */
    public final CategoryItem getGroup(String name) {
        for (int i = 0; roots != null && i < roots.length; i++) {
            // Exact, case-sensitive name match; the first match wins.
            if (roots[i].getName().equals(name)) {
                return (CategoryItem) roots[i];
            }
        }
        return null;
    }

    /** Whether the list has a group of that name. */
    public final boolean hasGroup(String groupName) {
        return getGroup(groupName) != null;
    }

    /** The contact with that account, in any group, or null. */
    public final Contact getContact(String id) {
        for (int i = 0; roots != null && i < roots.length; i++) {
            TreeNode[] children = roots[i].getChildren();
            for (int j = 0; children != null && j < children.length; j++) {
                // The account match ignores case. The offline set compares exactly.
                if (children[j] instanceof Contact && id.equalsIgnoreCase(((Contact) children[j]).getId())) {
                    return (Contact) children[j];
                }
            }
        }
        return null;
    }

    /** Every contact of every group, in list order. */
    public final Contact[] getContacts() {
        Vector all = new Vector();
        for (int i = 0; roots != null && i < roots.length; i++) {
            TreeNode[] children = roots[i].getChildren();
            for (int j = 0; children != null && j < children.length; j++) {
                if (children[j] instanceof Contact) {
                    all.addElement(children[j]);
                }
            }
        }
        Contact[] contacts = new Contact[all.size()];
        all.copyInto(contacts);
        return contacts;
    }

    /** The contact has come online: no longer among the offline ones. */
    public final void unmarkOffline(String id) {
        // Removal uses equals, so the id must have the same case as the one stored.
        offline.removeElement(id);
    }

    /** The contact has gone offline. */
    public final void markOffline(String id) {
        // Kept free of duplicates, so the single removeElement in unmarkOffline clears an account.
        if (!offline.contains(id)) {
            offline.addElement(id);
        }
    }

    public final boolean isEmpty() {
        return getCount() == 0;
    }

    /** Also brings entries up to date when contacts have been added or removed. */
    public void refresh() {
        int count = 0;
        for (int i = 0; roots != null && i < roots.length; i++) {
            TreeNode[] children = roots[i].getChildren();
            for (int j = 0; children != null && j < children.length; j++) {
                if (children[j] instanceof Contact) {
                    count++;
                }
            }
        }
        // Only a change in the number of contacts triggers the rebuild of accounts.
        if (count != accounts.size()) {
            listAccounts();
        }
        super.refresh();
    }

    private void listAccounts() {
        Contact[] contacts = getContacts();
        accounts.removeAllElements();
        for (int i = 0; i < contacts.length; i++) {
            accounts.addElement(contacts[i].getId());
        }
    }

    protected boolean shows(TreeNode child) {
        // Mode 1 hides only offline contacts. Group rows and other nodes always show.
        return mode != 1 || !(child instanceof Contact) || !offline.contains(((Contact) child).getId());
    }

    protected int stateOf(TreeNode node) {
        int state = super.stateOf(node);
        if (node instanceof Contact) {
            Contact contact = (Contact) node;
            // Each drawn property is folded in with the usual 31 multiplier. A change in presence,
            // kind, service, unread count, invisibility or open chat therefore changes the state.
            state = 31 * state + contact.status;
            state = 31 * state + contact.getKind();
            state = 31 * state + contact.serviceType;
            state = 31 * state + contact.unreadCount;
            state = 31 * state + (contact.invisible ? 1 : 0);
            state = 31 * state + (contact.messages != null ? 1 : 0);
        }
        return state;
    }
}
