/*
 * Drives OptionsMenu directly: entries merges two command lists, and handleKey moves, scrolls,
 * picks or closes by MainCanvas key codes. Here -1 moves up, -2 down, -3 is left, -5 fire and
 * -6/-7 the soft keys. handleKey returns the picked Command2 or null, and the selected, top and
 * closed fields expose the state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsMenuTest {
    private static Command2[] commands(int n) {
        Command2[] list = new Command2[n];
        for (int i = 0; i < n; i++) {
            list[i] = new Command2("c" + i, null);
        }
        return list;
    }

    @Test
    public void entriesKeepOrderAndSubmenusAndDropNulls() {
        Command2[] a = commands(2);
        // A command that is not a leaf is a submenu, which label renders with a trailing " >".
        a[1].leaf = false;
        Command2[] b = {null, new Command2("b", null)};
        Command2[] out = OptionsMenu.entries(a, b);
        assertEquals(3, out.length);
        assertSame(a[0], out[0]);
        assertSame(a[1], out[1]);
        assertSame(b[1], out[2]);
        assertEquals("c1 >", OptionsMenu.label(out[1]));
        assertEquals(0, OptionsMenu.entries(null, null).length);
    }

    @Test
    public void upAndDownWrapAround() {
        OptionsMenu menu = new OptionsMenu(commands(3), 5);
        menu.handleKey(-1);
        assertEquals(2, menu.selected);
        menu.handleKey(-2);
        assertEquals(0, menu.selected);
    }

    @Test
    public void shownRowsFollowTheSelection() {
        // Six entries, three rows shown: two downs keep top 0, a third selects 3 and scrolls top
        // to 1; three ups return to 0, and one more wraps to 5 with top 3 so rows 3 to 5 show.
        OptionsMenu menu = new OptionsMenu(commands(6), 3);
        menu.handleKey(-2);
        menu.handleKey(-2);
        assertEquals(0, menu.top);
        menu.handleKey(-2);
        assertEquals(3, menu.selected);
        assertEquals(1, menu.top);
        menu.handleKey(-1);
        menu.handleKey(-1);
        menu.handleKey(-1);
        assertEquals(0, menu.top);
        menu.handleKey(-1);
        assertEquals(5, menu.selected);
        assertEquals(3, menu.top);
    }

    @Test
    public void fireAndLeftSoftKeyPickTheSelectedEntry() {
        Command2[] list = commands(3);
        OptionsMenu menu = new OptionsMenu(list, 3);
        menu.handleKey(-2);
        assertSame(list[1], menu.handleKey(-5));
        assertSame(list[1], menu.handleKey(-6));
    }

    @Test
    public void rightSoftKeyAndLeftClose() {
        OptionsMenu menu = new OptionsMenu(commands(2), 3);
        assertNull(menu.handleKey(-7));
        assertTrue(menu.closed);
        menu = new OptionsMenu(commands(2), 3);
        menu.handleKey(-3);
        assertTrue(menu.closed);
    }

    @Test
    public void digitsPickByNumberWithinTheList() {
        Command2[] list = commands(2);
        OptionsMenu menu = new OptionsMenu(list, 3);
        // Digits count from 1, so '2' picks the second entry; '3' is past a two-entry list and '0'
        // below it, so both pick nothing.
        assertSame(list[1], menu.handleKey('2'));
        assertNull(menu.handleKey('3'));
        assertNull(menu.handleKey('0'));
    }

    @Test
    public void entryAtCountsShownRowsFromTheTop() {
        Command2[] list = commands(5);
        OptionsMenu menu = new OptionsMenu(list, 2);
        // With 10 per row, 15 falls in shown row 1 and 20 in row 2, past the two shown rows; after
        // wrapping up to entry 4 the window starts at 3, so row 0 is entry 3.
        assertSame(list[1], menu.entryAt(15, 10));
        assertNull(menu.entryAt(20, 10));
        assertNull(menu.entryAt(-1, 10));
        menu.handleKey(-1);
        assertSame(list[3], menu.entryAt(0, 10));
    }
}
