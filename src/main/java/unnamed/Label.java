package unnamed;

import javax.microedition.lcdui.Graphics;

/** A line of text on a band of the style's colour; it does not take the focus. */
public class Label extends Component {
    private final String text;

    public Label(String text, int x, int y) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.style = 76;
        this.focusable = false;
        this.width = Fonts.primary.stringWidth(text) + 4;
        this.height = Fonts.primary.getHeight();
    }

    public void paint(Graphics g) {
        g.setColor(MainCanvas.gradientPalette[this.style]);
        g.fillRect(this.x, this.y, this.width, this.height);
        Fonts.primary.setColor(MainCanvas.gradientPalette[15]);
        Fonts.primary.drawString(g, this.text, this.x + 2, this.y, 0);
    }
}
