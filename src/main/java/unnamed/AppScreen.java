package unnamed;

/**
 * A screen whose components stand one under the other from contentTop down; a drag that no self-scrolling
 * component takes scrolls the whole page, as far as its content reaches.
 */
public abstract class AppScreen extends Screen {
    /** Top of the content: 0 unscrolled, negative when the page is scrolled up. */
    public int contentTop;

    protected void scroll(int dy) {
        Component c = dragTarget();
        if (c != null && c.autoScroll) {
            super.scroll(dy);
        } else {
            scrollTo(this.contentTop + dy);
        }
    }

    /** The lowest contentTop: the bottom of the content just above the soft-key bar. */
    protected int lowestTop() {
        int bottom = this.contentTop;
        if (this.components != null) {
            for (int i = 0; i < this.components.length; i++) {
                Component c = this.components[i];
                if (c.isVisible() && c.y + c.height > bottom) {
                    bottom = c.y + c.height;
                }
            }
        }
        int lowest = this.height - barHeight - 4 - (bottom - this.contentTop);
        return lowest < 0 ? lowest : 0;
    }

    /** Scrolls the page so that the content starts at top (kept in range); the components move with it. */
    public void scrollTo(int top) {
        int lowest = lowestTop();
        if (top < lowest) {
            top = lowest;
        }
        if (top > 0) {
            top = 0;
        }
        int dy = top - this.contentTop;
        if (dy == 0) {
            return;
        }
        this.contentTop = top;
        if (this.components != null) {
            for (int i = 0; i < this.components.length; i++) {
                this.components[i].y += dy;
            }
        }
        redraw();
    }
}
