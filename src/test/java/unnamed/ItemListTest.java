/*
 * Checks ItemList: reads outside the list return null, insert shifts later items back and removeAt
 * shifts them forward.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ItemListTest {
    private static ItemList of(String[] items) {
        ItemList list = new ItemList(2);
        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
        return list;
    }

    @Test
    public void readsOutsideTheListAsNull() {
        ItemList list = of(new String[] {"a"});
        // Index -1 and an index equal to the size both give null rather than an exception; last()
        // on an empty list gives null too.
        assertNull(list.get(-1));
        assertNull(list.get(1));
        assertNull(new ItemList().last());
    }

    @Test
    public void insertShiftsLaterItemsBack() {
        ItemList list = of(new String[] {"a", "b"});
        list.insert("x", 0);
        // The index counts in the list as it stands after the first insert, x a b, so 2 puts y
        // before b.
        list.insert("y", 2);
        assertEquals("x", list.get(0));
        assertEquals("a", list.get(1));
        assertEquals("y", list.get(2));
        assertEquals("b", list.get(3));
    }

    @Test
    public void removeAtShiftsLaterItemsForward() {
        ItemList list = of(new String[] {"a", "b", "c"});
        // Removing index 0 drops the size from 3 to 2, and c stays last.
        list.removeAt(0);
        assertEquals("b", list.get(0));
        assertEquals("c", list.last());
        assertEquals(2, list.size());
    }
}
