/*
 * Checks the table from Strings.getInstance: every instance field holds a non-null value, and the
 * ten labels of PlayerForm's commands are pairwise different.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class StringsTest {

    @Test
    public void uiStringsAssignsEveryField() throws Exception {
        Strings table = Strings.getInstance();
        Field[] fields = Strings.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            // Static fields are skipped; a null instance field fails the test with that field's
            // name as the message.
            if (!Modifier.isStatic(fields[i].getModifiers())) {
                assertNotNull(fields[i].getName(), fields[i].get(table));
            }
        }
    }

    @Test
    public void playerFormCommandLabelsAreDistinct() {
        // PlayerForm.commandAction tells its commands apart by label text.
        Strings s = Strings.getInstance();
        String[] labels = {s.backLabel, s.playLabel, s.stopLabel, s.pauseLabel, s.viewDetailsLabel,
                s.sendViaSmsLabel, s.sendMeLabel, s.likeLabel, s.dislikeLabel, s.badMediaReportLabel};
        Set seen = new HashSet();
        for (int i = 0; i < labels.length; i++) {
            seen.add(labels[i]);
        }
        // The HashSet keeps one copy of equal labels, so any two labels with the same text leave
        // it smaller than the array.
        assertEquals(labels.length, seen.size());
    }
}
