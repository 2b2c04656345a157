/*
 * Checks how a Contact builds its row text from alias and note and its icon from kind and type,
 * how a CategoryItem orders its contacts, and how a ContentRef derives its type and file type from
 * its id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContactDataTest {

    private static Contact contact(String account, String alias) {
        Contact contact = new Contact();
        contact.setAccount(account);
        contact.setDisplayName(alias);
        return contact;
    }

    @Test
    public void rowTextIsTheAliasAndApplyNoteAddsTheNote() {
        Contact contact = contact("nam", "Nam");
        assertEquals("Nam", contact.getName());
        contact.setNote("busy");
        contact.applyNote();
        assertEquals("Nam - busy", contact.getName());
        // A note of only a space counts as no note, so the row text falls back to the bare alias.
        contact.setNote(" ");
        contact.applyNote();
        assertEquals("Nam", contact.getName());
    }

    @Test
    public void iconFollowsServiceAndState() {
        Contact contact = contact("nam", "Nam");
        // The icon depends on kind and type together: with type unset, kind 2 gives -4 and kind 0
        // gives -5; after setType(1) the same kinds give -3 and -2.
        contact.setKind(2);
        assertEquals(-4, contact.getIcon());
        contact.setKind(0);
        assertEquals(-5, contact.getIcon());
        contact.setType(1);
        assertEquals(-2, contact.getIcon());
        contact.setKind(2);
        assertEquals(-3, contact.getIcon());
    }

    @Test
    public void groupKeepsItsContactsInNameOrder() {
        CategoryItem group = new CategoryItem("Friends");
        // The contacts are given out of order; the children come back sorted by display name, An
        // before Binh before Cuong.
        group.setContacts(new Contact[] { contact("c", "Cuong"), contact("a", "An"), contact("b", "Binh") });
        assertEquals("An", group.getChildren()[0].getName());
        assertEquals("Cuong", group.getChildren()[2].getName());
    }

    @Test
    public void mediaCodeNamesTheKindAndTheFileType() {
        ContentRef ref = new ContentRef();
        // All three ids start with 1; the next letter picks the result: P gives type 1 and file
        // type 9, V gives 2 and 10, S gives 3 and 13.
        ref.setId("1Pabc");
        assertEquals(1, ref.getType());
        assertEquals(9, ref.getFileType());
        ref.setId("1Vabc");
        assertEquals(2, ref.getType());
        assertEquals(10, ref.getFileType());
        ref.setId("1Sabc");
        assertEquals(3, ref.getType());
        assertEquals(13, ref.getFileType());
    }

    @Test
    public void kindSetCountsWhenTheIdNamesNone() {
        ContentRef ref = new ContentRef();
        // An id without such a code leaves the type as it was set explicitly.
        ref.setId("http://host.example/page");
        ref.setType((short) 2);
        assertEquals(2, ref.getType());
    }
}
