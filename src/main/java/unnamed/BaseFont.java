package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// A bitmap font drawn from a glyph sheet; the subclass fills in the sheet and the metrics.
// Glyph i is the character at position i of GLYPHS. Bold is drawn twice one pixel apart,
// italic is sheared row by row, and the sheet is recoloured for colours other than its own.
public abstract class BaseFont extends TextFont {
    private static final String GLYPHS = " 0123456789.,:!?()+-\"/&$@abcdefghijklmnopqrstuvwxyz"
            + "áàảãạăắằẳẵặâấầẩẫậéèẻẽẹêếềểễệíìỉĩịóòỏõọôốồổỗộơớờởỡợúùủũụưứừửữựýỳỷỹỵđĐ"
            + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
            + "ÁÀẢÃẠĂẮẰẲẴẶÂẤẦẨẪẬÉÈẺẼẸÊẾỀỂỄỆÍÌỈĨỊÓÒỎÕỌÔỐỒỔỖỘƠỚỜỞỠỢÚÙỦŨỤƯỨỪỬỮỰÝỲỶỸỴ"
            + "\\*%<=>;_#'`^~[]";

    protected Image glyphSheet;   // the glyph sheet
    protected int[] glyphSheetX;   // x of each glyph in the sheet
    protected int[] glyphSheetY;    // y of each glyph in the sheet
    protected int[] glyphAdvances;  // width of each glyph
    protected int[] glyphHeights;   // height of each glyph
    protected int[] glyphTops;  // rows between the top of the line and the top of each glyph
    protected int height;       // height of a line
    protected int baseline;       // rows between the top of a line and its baseline
    protected int sheetColor;         // RGB colour of the glyphs in the sheet

    private Image tinted;
    private int tintColor;

    public int getHeight() {
        return height;
    }

    public int getBaselinePosition() {
        return baseline;
    }

    /**
     * Width of s from index from up to but not including to: each glyph's advance plus the spacing
     * that advance() adds.
     */
    protected int runWidth(String s, int from, int to) {
        int width = 0;
        for (int i = from; i < to; i++) {
            width += advance(glyph(s.charAt(i)));
        }
        return width;
    }

    /**
     * y is the top of the line, not the baseline; nothing is drawn when there is no sheet.
     */
    protected void drawRun(Graphics g, String s, int from, int to, int x, int y) {
        Image sheet = sheet();
        if (sheet == null) {
            return;
        }
        int startX = x;
        for (int i = from; i < to; i++) {
            int glyph = glyph(s.charAt(i));
            drawGlyph(g, sheet, glyph, x, y);
            // Bold draws the same glyph again one pixel to the right; advance() gives it one extra
            // pixel of room.
            if ((style & Font.STYLE_BOLD) != 0) {
                drawGlyph(g, sheet, glyph, x + 1, y);
            }
            x += advance(glyph);
        }
        // The underline runs one row below the baseline and ends at x - 2, the last glyph column,
        // leaving out the trailing spacing.
        if ((style & Font.STYLE_UNDERLINED) != 0 && x > startX) {
            g.setColor(color);
            g.drawLine(startX, y + baseline + 1, x - 2, y + baseline + 1);
        }
    }

    private void drawGlyph(Graphics g, Image sheet, int glyph, int x, int y) {
        int top = y + glyphTops[glyph];
        if ((style & Font.STYLE_ITALIC) == 0) {
            g.drawRegion(sheet, glyphSheetX[glyph], glyphSheetY[glyph], glyphAdvances[glyph], glyphHeights[glyph],
                    Sprite.TRANS_NONE, x, top, Graphics.TOP | Graphics.LEFT);
            return;
        }
        for (int row = 0; row < glyphHeights[glyph]; row++) {
            // Italic shear: rows above the baseline shift right by one pixel per 4 rows, and rows
            // below shift left. With baseline 10 and glyph top 2, row 0 shifts (10 - 2 - 0) / 4 =
            // 2.
            int shift = (baseline - glyphTops[glyph] - row) / 4;
            g.drawRegion(sheet, glyphSheetX[glyph], glyphSheetY[glyph] + row, glyphAdvances[glyph], 1,
                    Sprite.TRANS_NONE, x + shift, top + row, Graphics.TOP | Graphics.LEFT);
        }
    }

    // characters the sheet lacks are drawn as '?'
    private static int glyph(char c) {
        int glyph = GLYPHS.indexOf(c);
        // The substitute must exist in GLYPHS; otherwise the index would be -1.
        return glyph >= 0 ? glyph : GLYPHS.indexOf('?');
    }

    private int advance(int glyph) {
        // Spacing is 1 pixel after each glyph, or 2 in bold because the doubled glyph is one pixel
        // wider.
        return glyphAdvances[glyph] + ((style & Font.STYLE_BOLD) != 0 ? 2 : 1);
    }

    private Image sheet() {
        // The sheet is drawn as it is in its own colour; a missing sheet is returned as null.
        if (color == sheetColor || glyphSheet == null) {
            return glyphSheet;
        }
        // Only one tinted copy is kept, so alternating between two colours rebuilds it each time.
        if (tinted == null || tintColor != color) {
            int w = glyphSheet.getWidth();
            int h = glyphSheet.getHeight();
            int[] pixels = new int[w * h];
            glyphSheet.getRGB(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                // Keeps each pixel's alpha and replaces its RGB, so the sheet's transparency still
                // shapes the glyphs.
                pixels[i] = (pixels[i] & 0xFF000000) | color;
            }
            tinted = Image.createRGBImage(pixels, w, h, true);
            tintColor = color;
        }
        return tinted;
    }
}
