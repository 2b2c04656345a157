package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// The font object all text goes through: a device font with a current style and colour.
// Styles are the lcdui style bits (1 bold, 2 italic, 4 underlined); reset() goes back to
// plain and keeps the colour. Smiley characters made by IconPainter.withIcons are measured
// and drawn as small icons. Text is drawn from its top edge; anchor 0 = left, 1 = centred.
public class TextFont {
    private int size;
    private Font font;
    protected int style;
    protected int color;

    public TextFont(int size) {
        this.size = size;
    }

    protected TextFont() {
    }

    /**
     * Built lazily from the current style and size; setStyle drops it, so the next use rebuilds
     * it.
     */
    private Font font() {
        if (font == null) {
            font = Font.getFont(Font.FACE_SYSTEM, style, size);
        }
        return font;
    }

    public int getHeight() {
        return font().getHeight();
    }

    // distance from the top of a line to its baseline
    public int getBaselinePosition() {
        return font().getBaselinePosition();
    }

    public void setColor(int rgb) {
        // Only the low 24 bits of rgb are kept, so any alpha byte is dropped.
        color = rgb & 0xFFFFFF;
    }

    public void setStyle(int style) {
        this.style = style;
        font = null;
    }

    public void setBold(boolean bold) {
        // Toggles one bit and keeps the others; style 4 with bold turned on becomes 5.
        setStyle(bold ? style | Font.STYLE_BOLD : style & ~Font.STYLE_BOLD);
    }

    public void setUnderline(boolean underline) {
        setStyle(underline ? style | Font.STYLE_UNDERLINED : style & ~Font.STYLE_UNDERLINED);
    }

    public void reset() {
        setStyle(Font.STYLE_PLAIN);
    }

    /**
     * Sums the device-font runs between smileys plus smallSize for each smiley; a string with no
     * smiley is one run.
     */
    public int stringWidth(String s) {
        int width = 0;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (IconPainter.smileyOf(s.charAt(i)) >= 0) {
                width += runWidth(s, start, i) + IconPainter.smallSize;
                start = i + 1;
            }
        }
        return width + runWidth(s, start, s.length());
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (anchor == 1) {
            // Centring subtracts half the full width, icons included, so x becomes the left edge.
            x -= stringWidth(s) / 2;
        }
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            int smiley = IconPainter.smileyOf(s.charAt(i));
            if (smiley >= 0) {
                drawRun(g, s, start, i, x, y);
                x += runWidth(s, start, i);
                // The icon is centred on the line height; a 12 pixel line with an 8 pixel icon
                // puts it 2 pixels down.
                IconPainter.drawSmallIcon(g, smiley, x, y + (getHeight() - IconPainter.smallSize) / 2, 0);
                x += IconPainter.smallSize;
                start = i + 1;
            }
        }
        drawRun(g, s, start, s.length(), x, y);
    }

    // width of s[from..to), which holds no smiley
    protected int runWidth(String s, int from, int to) {
        // An empty run measures 0 without calling the font.
        return from < to ? font().substringWidth(s, from, to - from) : 0;
    }

    // draws s[from..to), which holds no smiley, with its top left corner at x, y
    protected void drawRun(Graphics g, String s, int from, int to, int x, int y) {
        // Empty runs draw nothing and leave the graphics font and colour unchanged.
        if (from < to) {
            g.setFont(font());
            g.setColor(color);
            g.drawSubstring(s, from, to - from, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
