/*
 * Paints a title centred in white on a gradient band one primary-font line plus 6 px high. A null
 * text is painted as empty.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A bar across the top of a screen with a centred title. */
public class TitleBar extends Component {
    private String text = "";

    public TitleBar(int width) {
        this.width = width;
        this.height = Fonts.primary.getHeight() + 6;
        this.focusable = false;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void paint(Graphics g) {
        MainCanvas.fillGradient(g, this.x, this.y, this.width, this.height - 1, 40, 60);
        Fonts.primary.setColor(0xFFFFFF);
        Fonts.primary.drawString(g, this.text, this.x + this.width / 2, this.y + 3, 1);
        // The shared primary font is set back to black so text drawn later with it is not white.
        Fonts.primary.setColor(0);
    }
}
