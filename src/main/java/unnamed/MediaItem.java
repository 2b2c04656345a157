package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A tile of the shop's catalogue: the picture of a media code (when it is in the media cache), the caption
 * (the price) over its lower edge, and a frame when it has the focus.
 */
public class MediaItem extends Component {
    public String caption;
    public String title;
    public String imageId;
    public long price;
    /** Where the caption sits relative to the lower edge of the picture (negative: over it). */
    private int offset;
    private Image image;

    public MediaItem() {
        this.width = MainCanvas.iconWidth * 2 + 8;
        this.height = this.width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Reads the picture of imageId from the media cache; a tile without it shows its caption only. */
    public void load() {
        this.image = null;
        byte[] data = this.imageId == null ? null : MediaCache.getInstance().load(this.imageId);
        if (data != null) {
            try {
                this.image = Image.createImage(data, 0, data.length);
                if (this.image.getWidth() + 8 > this.width) {
                    this.width = this.image.getWidth() + 8;
                }
            } catch (IllegalArgumentException e) {
                this.image = null;
            }
        }
    }

    /** Height the tile needs: picture (or an icon's height) and caption. */
    public int getHeight() {
        int pictureHeight = this.image != null ? this.image.getHeight() : MainCanvas.iconWidth * 2;
        int captionBottom = pictureHeight + this.offset + Fonts.small.getHeight();
        return 8 + (captionBottom > pictureHeight ? captionBottom : pictureHeight);
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(this.x, this.y, this.width, this.height);
        int pictureBottom = this.y + 4 + (this.image != null ? this.image.getHeight() : MainCanvas.iconWidth * 2);
        if (this.image != null) {
            g.drawImage(this.image, this.x + this.width / 2, this.y + 4, Graphics.TOP | Graphics.HCENTER);
        }
        if (this.caption != null) {
            Fonts.small.setColor(isFocused() ? MainCanvas.gradientPalette[20] : 0x666666);
            Fonts.small.drawString(g, this.caption, this.x + this.width / 2, pictureBottom + this.offset, 1);
        }
        MainCanvas.drawBorder(g, isFocused() ? MainCanvas.gradientPalette[40] : MainCanvas.gradientPalette[70],
                this.x, this.y, this.width, this.height, 1);
    }
}
