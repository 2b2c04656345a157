/*
 * Draws an image framed by a 3-pixel margin of style colour 76 and a 1-pixel border of palette
 * entry 40. The component's size is the image's own, so the frame lies outside its bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An image in a frame of the style's colour; it does not take the focus. */
public class ImagePanel extends Component {
    public Image image;

    public ImagePanel(Image image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.style = 76;
        this.focusable = false;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public void paint(Graphics g) {
        g.setColor(MainCanvas.gradientPalette[this.style]);
        // The frame reaches 3 px past each edge: a 20x10 image at (x, y) fills 26x16 from (x-3,
        // y-3).
        g.fillRect(this.x - 3, this.y - 3, this.width + 6, this.height + 6);
        MainCanvas.drawBorder(g, MainCanvas.gradientPalette[40], this.x - 3, this.y - 3, this.width + 6, this.height + 6, 1);
        g.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    }
}
