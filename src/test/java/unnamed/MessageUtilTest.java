/*
 * Checks MessageUtil: stripMarkup drops ANSI colour escapes, even one cut off at the end, and
 * buildActions returns null for empty text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MessageUtilTest {

    @Test
    public void stripMarkupCutsEachColourEscapeWholeAndOneCutOffByTheEnd() {
        assertEquals("ared ok", MessageUtil.stripMarkup("a\033[1;31mred\033[0m ok"));
        assertEquals("end", MessageUtil.stripMarkup("end\033[1;3"));
    }

    @Test
    public void anEmptyTextHasNoActions() {
        assertNull(MessageUtil.buildActions(null, MainCanvas.myUsername, "", null, 0, false, false));
    }
}
