/*
 * Drives TextEntry by key presses, holds and ticks and checks the text it builds: multi-tap
 * cycling and its timeout, digit holds, the length limit, sentence capitals, the alternate mode's
 * letters and tone marks, and deleting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextEntryTest {
    /**
     * autoCapital is turned off so that the lower-case letters can be asserted just as they were
     * typed.
     */
    private static TextEntry entry(String text) {
        TextEntry e = new TextEntry();
        e.autoCapital = false;
        e.setText(text);
        return e;
    }

    private static void press(TextEntry e, int key, int times) {
        for (int i = 0; i < times; i++) {
            e.keyDown(key);
            e.tapDigit(key);
        }
    }

    @Test
    public void pressingAKeyAgainStepsThroughItsCharacters() {
        TextEntry e = entry("");
        press(e, '2', 3);
        assertEquals("c", e.getText());
        press(e, '2', 2);
        assertEquals("a", e.getText());
    }

    @Test
    public void anotherKeyKeepsTheTappedCharacter() {
        TextEntry e = entry("");
        press(e, '2', 2);
        press(e, '3', 1);
        assertEquals("bd", e.getText());
    }

    @Test
    public void theSameKeyAfterTheTimeoutTypesANewCharacter() {
        TextEntry e = entry("");
        press(e, '2', 1);
        // After TIMEOUT ticks nothing is pending, so the next press of 2 starts a second a instead
        // of stepping on to b.
        for (int i = 0; i < TextEntry.TIMEOUT; i++) {
            e.tick();
        }
        assertFalse(e.isPending());
        press(e, '2', 1);
        assertEquals("aa", e.getText());
    }

    @Test
    public void holdingADigitKeyTypesTheDigitOnce() {
        TextEntry e = entry("x");
        press(e, '5', 1);
        assertTrue(e.holdDigit('5'));
        assertFalse(e.holdDigit('5'));
        assertEquals("x5", e.getText());
    }

    @Test
    public void nothingIsTypedBeyondTheMaximumLength() {
        TextEntry e = entry("ab");
        e.setMaxLength(3);
        press(e, '2', 1);
        // The pending a already makes the text three long, so typeChar, a press of 3 and insert
        // are all refused.
        assertFalse(e.typeChar('z'));
        press(e, '3', 1);
        assertEquals("aba", e.getText());
        assertFalse(e.insert("xyz"));
    }

    @Test
    public void aShorterMaximumCutsTheText() {
        TextEntry e = entry("abcdef");
        e.setMaxLength(4);
        assertEquals("abcd", e.getText());
        assertEquals(4, e.getCursor());
    }

    @Test
    public void capitalsAtTheStartOfASentence() {
        TextEntry e = new TextEntry();
        press(e, '4', 2);
        // commit fixes the pending H, so the next press of 4 starts a new, lower-case g; only the
        // a after ". " is capitalised.
        e.commit();
        press(e, '4', 1);
        e.typeChar('.');
        e.typeChar(' ');
        press(e, '2', 1);
        assertEquals("Hg. A", e.getText());
    }

    @Test
    public void vietnameseModeOffersItsLettersAndTheToneKeyMarksTheLastVowel() {
        TextEntry e = entry("");
        e.toggleAltMode();
        press(e, '6', 1);
        press(e, '2', 3);
        e.commit();
        // In the alternate mode three presses of 2 gave â; a hold of 0 then marks it ấ, and a
        // second hold turns it into ầ.
        e.keyDown('0');
        e.tapDigit('0');
        assertTrue(e.holdTone('0'));
        assertEquals("mấ", e.getText());
        e.keyDown('0');
        assertTrue(e.holdTone('0'));
        assertEquals("mầ", e.getText());
    }

    @Test
    public void toneMarksCycleBackToNone() {
        TextEntry e = entry("to");
        e.toggleAltMode();
        for (int i = 0; i < 6; i++) {
            e.keyDown('*');
            e.holdTone('*');
        }
        assertEquals("to", e.getText());
    }

    @Test
    public void clearDeletesBeforeTheCursor() {
        TextEntry e = entry("abc");
        // The cursor stands between b and c, so deleteBack removes b and leaves the cursor at 1,
        // from which two steps left fail.
        e.moveCursor(-1);
        assertTrue(e.deleteBack());
        assertEquals("ac", e.getText());
        assertFalse(e.moveCursor(-2));
    }
}
