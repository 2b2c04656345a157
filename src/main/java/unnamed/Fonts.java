package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// The fonts of the program and the text helpers that go with them.
public final class Fonts {
    // names, chat text
    public static TextFont primary = new TextFont(Font.SIZE_MEDIUM);
    // text on coloured bars: toasts, tab titles, status lines
    public static TextFont secondary = new TextFont(Font.SIZE_SMALL);
    // captions, group names, the coin counter
    public static TextFont small = new TextFont(Font.SIZE_SMALL);

    // text broken into lines of at most width w, drawn from the top of the box down while the
    // lines start inside it; align 0 = left, 1 = centred
    public static void drawWrapped(Graphics g, TextFont font, String text, int x, int y, int w, int h, int align) {
        Vector lines = wrap(font, text, w);
        int lineHeight = font.getHeight();
        for (int i = 0; i < lines.size() && i * lineHeight < h; i++) {
            font.drawString(g, (String) lines.elementAt(i), align == 1 ? x + w / 2 : x, y + i * lineHeight, align);
        }
    }

    // breaks at newlines and spaces; a word wider than a line is broken between characters
    static Vector wrap(TextFont font, String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = "";
            int i = start;
            while (i < end) {
                int wordEnd = text.indexOf(' ', i);
                if (wordEnd < 0 || wordEnd > end) {
                    wordEnd = end;
                }
                String word = text.substring(i, wordEnd);
                String joined = line.length() == 0 ? word : line + " " + word;
                if (font.stringWidth(joined) <= width) {
                    line = joined;
                } else if (line.length() > 0) {
                    lines.addElement(line);
                    line = "";
                    continue;
                } else {
                    int cut = 1;
                    while (cut < word.length() && font.stringWidth(word.substring(0, cut + 1)) <= width) {
                        cut++;
                    }
                    lines.addElement(word.substring(0, cut));
                    i += cut;
                    continue;
                }
                i = wordEnd + 1;
            }
            lines.addElement(line);
            start = end + 1;
        }
        return lines;
    }

    // true if a comes after b, ignoring case
    public static boolean sortsAfter(String a, String b) {
        return a.toLowerCase().compareTo(b.toLowerCase()) > 0;
    }

    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
