/*
 * Wraps the body to the panel width minus an 8 px margin. The height is recomputed after each text
 * change: a title bar plus one primary-font line per wrapped line. The panel is centred
 * horizontally on the canvas; its y is left to the caller.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/** A titled text box: the title on a bar over the body lines, wrapped to the width; its height follows the text. */
public class TextPanel extends Component {
    /** 0: lines start at the left; 1: lines are centred. */
    public int alignment;

    private final String title;
    private Vector lines = new Vector();

    public TextPanel(String title, String text, int width) {
        this.title = title;
        this.width = width;
        this.x = (MainCanvas.canvasWidth - width) / 2;
        if (text != null) {
            setText(text);
        } else {
            // With null text the height still gets set, to the bar alone.
            layout();
        }
    }

    public void setText(String text) {
        // Wrapping at width - 8 matches the x + 4 start of left-aligned lines, leaving 4 px on
        // each side.
        this.lines = Fonts.wrap(Fonts.primary, text, this.width - 8);
        layout();
    }

    /**
     * Each string is wrapped on its own, so each one starts a new line. Earlier lines are
     * replaced, not kept.
     */
    public void setLines(String[] body) {
        this.lines = new Vector();
        for (int i = 0; i < body.length; i++) {
            Vector wrapped = Fonts.wrap(Fonts.primary, body[i], this.width - 8);
            for (int j = 0; j < wrapped.size(); j++) {
                this.lines.addElement(wrapped.elementAt(j));
            }
        }
        layout();
    }

    private static int barHeight() {
        return Fonts.secondary.getHeight() + 4;
    }

    private void layout() {
        // For example, a 12 px secondary font gives a 16 px bar; 3 lines of a 14 px primary font
        // add 42 + 6, so the height is 64. With no lines the height is 16.
        this.height = barHeight() + (this.lines.size() > 0 ? this.lines.size() * Fonts.primary.getHeight() + 6 : 0);
    }

    public void paint(Graphics g) {
        int barH = barHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(this.x, this.y, this.width, this.height);
        MainCanvas.fillGradient(g, this.x, this.y, this.width - 1, barH - 1, 40, 60);
        g.setClip(this.x, this.y, this.width, this.height);
        Fonts.secondary.setColor(0xFFFFFF);
        // alignment is passed straight through as the drawString anchor. 0 draws from x + 4; 1
        // centres on the panel's middle.
        Fonts.secondary.drawString(g, this.title, this.alignment == 1 ? this.x + this.width / 2 : this.x + 4, this.y + 2, this.alignment);
        TextFont font = Fonts.primary;
        font.setColor(0);
        for (int i = 0; i < this.lines.size(); i++) {
            // Body lines start 3 px below the bar.
            font.drawString(g, (String) this.lines.elementAt(i), this.alignment == 1 ? this.x + this.width / 2 : this.x + 4,
                    this.y + barH + 3 + i * font.getHeight(), this.alignment);
        }
        g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
        // The border is darker (palette 20) while focused and palette 40 otherwise.
        MainCanvas.drawBorder(g, MainCanvas.gradientPalette[isFocused() ? 20 : 40], this.x, this.y, this.width, this.height, 1);
    }
}
