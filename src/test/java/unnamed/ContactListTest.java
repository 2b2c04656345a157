/*
 * Checks that ContactList flattens its categories into rows, each group followed by its shown
 * contacts, and that refresh rebuilds those rows after a change of mode, offline marks, group
 * expansion or group contents. Lookups by contact and by group name, and the clamping of the
 * selected row, are checked on the same two-group list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContactListTest {

    private static Contact contact(String account, int kind) {
        Contact contact = new Contact();
        contact.setAccount(account);
        contact.setDisplayName(account);
        contact.setKind(kind);
        return contact;
    }

    /**
     * Friends holds an (kind 2) and binh (kind 0), Work holds cuong (kind 2): five rows in all.
     */
    private static ContactList list() {
        CategoryItem friends = new CategoryItem("Friends");
        friends.setContacts(new Contact[] { contact("an", 2), contact("binh", 0) });
        CategoryItem work = new CategoryItem("Work");
        work.setContacts(new Contact[] { contact("cuong", 2) });
        ContactList list = new ContactList();
        list.setCategories(new CategoryItem[] { friends, work });
        return list;
    }

    @Test
    public void rowsAreEachGroupFollowedByItsContacts() {
        ContactList list = list();
        // Rows are 0 Friends, 1 an, 2 binh, 3 Work, 4 cuong; accounts holds only the three contact
        // accounts.
        assertEquals(5, list.getCount());
        assertEquals("Friends", list.getNode(0).getName());
        assertEquals("an", list.getNode(1).getName());
        assertEquals("Work", list.getNode(3).getName());
        assertEquals(3, list.accounts.size());
    }

    @Test
    public void findsContactsInAnyGroupAndGroupsByName() {
        ContactList list = list();
        // Looking up "Cuong" finds the contact whose display name is "cuong", so the name match
        // ignores case.
        assertSame(list.getNode(4), list.getContact("Cuong"));
        assertNull(list.getContact("dung"));
        assertTrue(list.hasGroup("Work"));
        assertFalse(list.hasGroup("Family"));
    }

    @Test
    public void onlineOnlyModeLeavesOfflineContactsOut() {
        ContactList list = list();
        // Mode 1 leaves out binh, the kind 0 contact, giving four rows; unmarkOffline brings binh
        // back and markOffline hides an, each shown in the count after refresh.
        list.setMode(1);
        assertEquals(4, list.getCount());
        list.unmarkOffline("binh");
        list.refresh();
        assertEquals(5, list.getCount());
        list.markOffline("an");
        list.refresh();
        assertEquals(4, list.getCount());
    }

    @Test
    public void collapsedGroupHidesItsContacts() {
        ContactList list = list();
        // Collapsing Friends drops its two contacts, leaving Friends, Work, cuong, so Work moves
        // to row 1.
        list.roots[0].expanded = false;
        list.refresh();
        assertEquals(3, list.getCount());
        assertEquals("Work", list.getNode(1).getName());
    }

    @Test
    public void contactAddedToAGroupShowsAfterRefresh() {
        ContactList list = list();
        // refresh picks up the contact added to the group: six rows, and its account joins
        // accounts.
        list.getGroup("Work").addChild(contact("dung", 2));
        list.refresh();
        assertEquals(6, list.getCount());
        assertTrue(list.accounts.contains("dung"));
    }

    @Test
    public void selectionStaysInTheRows() {
        ContactList list = list();
        // An out-of-range selection is clamped: 9 becomes the last row, 4, and -1 becomes 0.
        list.setSelected(9);
        assertEquals(4, list.getSelected());
        list.setSelected(-1);
        assertEquals(0, list.getSelected());
    }
}
