package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Draws icons from the two icon sheets (set up by IconSetup): square cells, 12 per row,
// numbered row by row. Ids from 0 count from the first cell, negative ids (the special icons:
// status, checkboxes, new message, ...) from the last cell back; ids outside the sheet draw
// nothing. Cells 0..27 hold the smileys in the order of their "|0NN" codes.
public final class IconPainter {
    /**
     * Smiley n becomes the character U+E000 + n, which lies in Unicode's private-use area and so
     * is apart from ordinary text.
     */
    static final char SMILEY_BASE = '\uE000';
    private static final String[] SMILEYS = {
        ":-)", ":-P", ">:D<", ":))", ":\">", "B-)", ":-X", ":-*", ":-|", ":-D", ";-)",
        "I-)", "(:|", ":-/", ":-<", ":-&", ":-(", ":-B", ":-O", ":-h", ":-S",
        ":-?", ":((", "=((", "=;", ":-W", "X-(", ">:)"
    };

    static Image sheet;
    static int size;
    static int cells;
    static Image smallSheet;
    static int smallSize;
    static int smallCells;

    // icon from the large sheet
    public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
        draw(g, sheet, size, cells, id, x, y, anchor);
    }

    // icon from the small sheet
    public static void drawSmallIcon(Graphics g, int id, int x, int y, int anchor) {
        draw(g, smallSheet, smallSize, smallCells, id, x, y, anchor);
    }

    // side of the large-sheet icon id, 0 if there is none
    public static int iconSize(int id) {
        return cell(id, cells) >= 0 ? size : 0;
    }

    // text with every smiley ("|0NN" code or typed face) turned into one smiley character
    public static String withIcons(String text) {
        StringBuffer out = new StringBuffer(text.length());
        int i = 0;
        while (i < text.length()) {
            int smiley = -1;
            int length = 0;
            // A "|0NN" code needs both digits present; NN must parse and be below SMILEYS.length
            // (28).
            if (text.startsWith("|0", i) && i + 4 <= text.length()) {
                try {
                    smiley = Integer.parseInt(text.substring(i + 2, i + 4));
                    length = 4;
                } catch (NumberFormatException e) {
                }
                // An unparsable or out-of-range code falls back to the typed-face search at the
                // same position.
                if (smiley < 0 || smiley >= SMILEYS.length) {
                    smiley = -1;
                    length = 0;
                }
            }
            if (smiley < 0) {
                for (int k = 0; k < SMILEYS.length; k++) {
                    // Among the faces starting here the longest wins, so a face that begins a
                    // longer one cannot cut it short.
                    if (SMILEYS[k].length() > length && text.startsWith(SMILEYS[k], i)) {
                        smiley = k;
                        length = SMILEYS[k].length();
                    }
                }
            }
            if (smiley >= 0) {
                out.append((char) (SMILEY_BASE + smiley));
                i += length;
            } else {
                out.append(text.charAt(i));
                i++;
            }
        }
        return out.toString();
    }

    // smiley number of a character made by withIcons, or -1
    static int smileyOf(char c) {
        // Only the 28 characters U+E000 to U+E01B count as smileys.
        return c >= SMILEY_BASE && c < SMILEY_BASE + SMILEYS.length ? c - SMILEY_BASE : -1;
    }

    private static int cell(int id, int count) {
        // Negative ids count back from the end: with 48 cells, -1 is cell 47 and -2 is cell 46.
        int cell = id >= 0 ? id : count + id;
        return cell >= 0 && cell < count ? cell : -1;
    }

    private static void draw(Graphics g, Image image, int side, int count, int id, int x, int y, int anchor) {
        int cell = cell(id, count);
        if (cell >= 0) {
            // With 12 cells per row, cell 25 is column 1, row 2, read from (side, 2 * side).
            // Anchor 0 means top-left.
            g.drawRegion(image, (cell % 12) * side, (cell / 12) * side, side, side, Sprite.TRANS_NONE, x, y,
                    anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
        }
    }
}
