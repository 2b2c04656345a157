package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * One message of a ChatContent: its text wrapped to the width with a font, in the look of its style (0/1 chat
 * text, 2 small "sender: text", 3/5/6/8 text on a box of the given colour, 7 text in the given colour, 9 header
 * centred in the given colour, 10/12 menu rows, 10 on a tinted band, 11 a list entry), the actions of its links,
 * and the highlight of the selected (focused) line, which fades in.
 */
public class ChatItem extends Component {
    /** Colour marker of style 10: default text on a tinted band. */
    private static final int BAND = 0xFFFFFFFE;

    /** Number of wrapped lines. */
    public int lines;
    /** Notice (ad) shown by this line; its links are offered with the line's commands. */
    public AdEntry notice;
    /** The line is a link to url, opened by fire. */
    public boolean hasUrl;
    public String url;
    /** The post the line shows, opened by its own command (kind 2 photo, 3 profile, other: open). */
    public ContentItem post;

    private final ChatContent list;
    private final TextFont font;
    private final int color;
    private final Vector text;
    private MenuAction[] actions;
    private int glow;

    public ChatItem(String text, int x, int color, TextFont font, int maxWidth, ChatContent list, int style) {
        this.x = x;
        this.color = color;
        this.font = font;
        this.list = list;
        this.style = style;
        this.width = maxWidth;
        // Wrapped 6 pixels narrower, because lines are drawn 3 pixels in from the left.
        this.text = Fonts.wrap(font, text, maxWidth - 6);
        this.lines = this.text.size();
        // Two lines of a 12-pixel font give 24 + 2*3 = 30 pixels when boxed or style 9, otherwise
        // 24 + 2*1 = 26.
        this.height = this.lines * font.getHeight() + 2 * padding();
    }

    private boolean boxed() {
        return this.style == 3 || this.style == 5 || this.style == 6 || this.style == 8;
    }

    private int padding() {
        return boxed() || this.style == 9 ? 3 : 1;
    }

    public void setActions(MenuAction[] actions) {
        this.actions = actions;
    }

    public MenuAction[] getActions() {
        return this.actions;
    }

    public ContentItem getPost() {
        return this.post;
    }

    /** Selects or unselects the line; a selected line's highlight fades in. */
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        // Reset on every focus change, so the highlight fades in again each time.
        this.glow = 0;
    }

    /** Steps the fade-in of the highlight. */
    public void update() {
        super.update();
        // glow runs 0 to 4, one step per update, and the owner repaints only while it is still
        // rising.
        if (isFocused() && this.glow < 4) {
            this.glow++;
            if (this.list != null && this.list.owner != null) {
                this.list.owner.repaint();
            }
        }
    }

    public void paint(Graphics g) {
        paint(g, 0);
    }

    /** Paints the line yOffset pixels below its place (the scroll of the list). */
    public void paint(Graphics g, int yOffset) {
        int top = this.y + yOffset;
        if (this.color == BAND) {
            g.setColor(MainCanvas.gradientPalette[74]);
            g.fillRect(this.x, top, this.width, this.height);
        }
        if (boxed()) {
            // Masked to the 24-bit colour the box is filled with.
            g.setColor(this.color & 0xFFFFFF);
            g.fillRect(this.x + 1, top + 1, this.width - 2, this.height - 2);
            MainCanvas.drawBorder(g, MainCanvas.gradientPalette[60], this.x, top, this.width, this.height, 1);
        }
        if (isFocused()) {
            // Starts at palette index 62 + 4*(4 - glow), ending at 78: flat 78 at glow 0 and 62 to
            // 78 at glow 4.
            MainCanvas.fillGradient(g, this.x + 1, top + 1, this.width - 3, this.height - 3, 62 + 4 * (4 - this.glow), 78);
            MainCanvas.drawBorder(g, MainCanvas.gradientPalette[40], this.x, top, this.width, this.height, 1);
        }
        // Only styles 7 and 9 draw the text in their own colour; all others draw it in black.
        this.font.setColor(this.style == 7 || this.style == 9 ? this.color & 0xFFFFFF : 0);
        // Only a focused link line is underlined; the underline is turned off after the loop so
        // the shared font does not carry it to other text.
        this.font.setUnderline(isFocused() && this.hasUrl);
        int lineY = top + padding();
        for (int i = 0; i < this.lines; i++) {
            String line = (String) this.text.elementAt(i);
            // Style 9 is centred on the width; all others sit 3 pixels in from the left.
            if (this.style == 9) {
                this.font.drawString(g, line, this.x + this.width / 2, lineY, 1);
            } else {
                this.font.drawString(g, line, this.x + 3, lineY, 0);
            }
            lineY += this.font.getHeight();
        }
        this.font.setUnderline(false);
    }
}
