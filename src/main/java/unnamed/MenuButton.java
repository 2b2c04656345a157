/*
 * Draws a button from its fields on each paint: a gradient when focused, otherwise a flat fill
 * from the palette entry at style, an optional border, and the label clipped to the box; only the
 * fire key runs the action.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A push button: its label centred on a box of the style's colour; fire or a tap runs its action. */
public class MenuButton extends Component {
    public boolean bordered = true;

    private final String label;
    private final BoardListener action;

    public MenuButton(String label, BoardListener action, int x, int y, int width, int height) {
        this.label = label;
        this.action = action;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Palette index; styles below 50 and the focused state get white text, others black.
        this.style = 76;
    }

    public void handleKey(int keyCode) {
        // Only key code -5 fires; other keys and a null action do nothing.
        if (keyCode == -5 && this.action != null) {
            this.action.invoke();
        }
    }

    public void paint(Graphics g) {
        boolean dark = isFocused() || this.style < 50;
        if (isFocused()) {
            MainCanvas.fillGradient(g, this.x, this.y, this.width - 1, this.height - 1, 40, 60);
        } else {
            g.setColor(MainCanvas.gradientPalette[this.style]);
            g.fillRect(this.x, this.y, this.width, this.height);
        }
        if (this.bordered) {
            MainCanvas.drawBorder(g, MainCanvas.gradientPalette[isFocused() ? 20 : 40], this.x, this.y, this.width, this.height, 1);
        }
        TextFont font = Fonts.primary;
        font.setColor(dark ? 0xFFFFFF : 0);
        // Clipping cuts a long label at the box edges; the clip is reset to the full canvas
        // afterwards.
        g.setClip(this.x, this.y, this.width, this.height);
        // The label's y centres it vertically: height 20 and font height 12 give y + 4.
        font.drawString(g, this.label, this.x + this.width / 2, this.y + (this.height - font.getHeight()) / 2, 1);
        g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
        // Fonts.primary is shared, so its colour goes back to black for later drawers.
        font.setColor(0);
    }
}
