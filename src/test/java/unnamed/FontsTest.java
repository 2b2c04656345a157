/*
 * Checks text measuring and wrapping on a stub font whose glyph advances are all 4: widths with
 * and without bold, the width of a smiley, where Fonts.wrap breaks lines, how IconPainter turns
 * codes and faces into smiley characters, and the case-blind name order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.After;
import org.junit.Test;

public class FontsTest {
    // every glyph 4 pixels wide, so every character advances 5
    private static TextFont font() {
        return new BaseFont() {
            {
                glyphAdvances = new int[226];
                for (int i = 0; i < glyphAdvances.length; i++) {
                    glyphAdvances[i] = 4;
                }
                height = 10;
                baseline = 8;
            }
        };
    }

    private static String lines(Vector v) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            b.append('[').append(v.elementAt(i)).append(']');
        }
        return b.toString();
    }

    @After
    public void noIcons() {
        // smallSize is static, so a test that sets it must reset it, or later tests would measure
        // smileys at the wrong width.
        IconPainter.smallSize = 0;
    }

    @Test
    public void widthIsTheSumOfTheAdvances() {
        // Three characters at 5 each give 15; the accented ạ measures like the others.
        assertEquals(15, font().stringWidth("ạb?"));
    }

    @Test
    public void boldWidensEachCharacterByOnePixel() {
        TextFont f = font();
        f.setBold(true);
        // Bold adds 1 per character, 3 * 6 = 18; reset brings the width back to 15.
        assertEquals(18, f.stringWidth("abc"));
        f.reset();
        assertEquals(15, f.stringWidth("abc"));
    }

    @Test
    public void smileyTakesTheSmallIconWidth() {
        IconPainter.smallSize = 12;
        // With small icons 12 wide, a and b take 5 each and the face takes 12: 5 + 12 + 5 = 22, so
        // the face has become one character.
        assertEquals(22, font().stringWidth(IconPainter.withIcons("a:-)b")));
    }

    @Test
    public void wrapBreaksBetweenWordsThatDoNotFit() {
        // At 30 pixels, "ab cd" is 5 characters, 25 pixels, and fits; adding " ef" would need 40.
        assertEquals("[ab cd][ef]", lines(Fonts.wrap(font(), "ab cd ef", 30)));
    }

    @Test
    public void wrapCutsAWordWiderThanTheLine() {
        // A 20-pixel line holds 4 characters, so abcdef is cut after abcd; "ef gh" would need 25
        // pixels, so gh gets its own line.
        assertEquals("[abcd][ef][gh]", lines(Fonts.wrap(font(), "abcdef gh", 20)));
    }

    @Test
    public void wrapStartsANewLineAtEachNewline() {
        assertEquals("[ab][cd]", lines(Fonts.wrap(font(), "ab\ncd", 100)));
    }

    @Test
    public void withIconsTurnsCodesAndFacesIntoSmileys() {
        // |003 becomes one smiley character (3) and >:D< another (2), with the space between them
        // kept; |0xy is not a code and stays as text.
        String s = IconPainter.withIcons("|003 >:D< |0xy");
        assertEquals(3, IconPainter.smileyOf(s.charAt(0)));
        assertEquals(2, IconPainter.smileyOf(s.charAt(2)));
        assertEquals(" |0xy", s.substring(3));
    }

    @Test
    public void sortsAfterIgnoresCase() {
        assertTrue(Fonts.sortsAfter("bob", "Alice"));
        assertFalse(Fonts.sortsAfter("alice", "Bob"));
        // Names equal apart from case do not sort after each other.
        assertFalse(Fonts.sortsAfter("Bob", "bob"));
    }
}
