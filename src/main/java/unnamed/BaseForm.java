package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A form: components stacked under a header strip, laid out by the subclass from contentTop (layoutFields),
 * with up/down moving the focus from one focusable component to the next and the page scrolling to keep the
 * focused one in view. Without a focused component up/down scroll the page.
 */
public abstract class BaseForm extends AppScreen {
    /** Lowest contentTop of the form on show (0: the form fits). */
    public static int minScroll;

    /** Height of the strip at the top that MainCanvas shows its notifications in. */
    protected int headerHeight;
    /** Height of a title row under the header (0: the form has none). */
    protected int titleHeight;
    /** Vertical space between components. */
    protected int gap = 5;
    /** Style the form gives its components. */
    protected int componentStyle;

    protected BaseForm() {
        this.headerHeight = MainCanvas.barHeight;
    }

    /** Places the components for the current contentTop and ends with arrangeItems() or updateScroll(). */
    protected abstract void layoutFields();

    /** Sets minScroll from the laid-out components, then keeps the page in range. */
    protected void arrangeItems() {
        // Must run after the components are placed, because minScroll comes from their positions.
        minScroll = lowestTop();
        updateScroll();
    }

    /** Moves the page back into the range minScroll..0 if it is out of it. */
    protected void updateScroll() {
        // Clamps to minScroll..0. With minScroll -120 and contentTop -150 the top becomes -120,
        // and every component moves down by 30.
        int top = this.contentTop;
        if (top < minScroll) {
            top = minScroll;
        }
        if (top > 0) {
            top = 0;
        }
        if (top != this.contentTop) {
            int dy = top - this.contentTop;
            this.contentTop = top;
            if (this.components != null) {
                for (int i = 0; i < this.components.length; i++) {
                    this.components[i].y += dy;
                }
            }
        }
        // Redraws even when nothing moved.
        redraw();
    }

    public void scrollTo(int top) {
        // Only positive tops are clamped here; layoutFields applies the lower bound through
        // arrangeItems or updateScroll.
        this.contentTop = top > 0 ? 0 : top;
        layoutFields();
    }

    /** Gives a key to the focused component. */
    protected void forwardKey(int keyCode) {
        Component f = getFocused();
        if (f != null) {
            f.handleKey(keyCode);
        }
    }

    /**
     * A key while a component has focus: up/down move the focus, other keys go to the component. A radio group
     * takes up/down too: it moves between its choices, then hands the focus on.
     */
    protected void navigate(int keyCode) {
        // A ChoiceGroup keeps up and down (-1, -2) for its own choices.
        boolean choices = getFocused() instanceof ChoiceGroup;
        if (keyCode == -1 && !choices) {
            focusPrevious();
        } else if (keyCode == -2 && !choices) {
            focusNext();
        } else {
            forwardKey(keyCode);
        }
    }

    /** Scrolls the page so that the focused component is inside the area between header and soft-key bar. */
    public void scrollToFocus() {
        Component f = getFocused();
        if (f == null) {
            return;
        }
        // The visible band runs from below the header and title to above the soft-key bar.
        int top = this.headerHeight + this.titleHeight;
        int bottom = this.height - barHeight;
        if (f.y < top) {
            // Above the band: scroll down so that the top of the component sits gap pixels inside
            // the band.
            scrollTo(this.contentTop + top - f.y + this.gap);
        } else if (f.y + f.height > bottom) {
            int up = f.y + f.height - bottom + this.gap;
            // A component taller than the band is aligned by its top instead of its bottom, so its
            // start stays visible.
            if (f.y - up < top) {
                up = f.y - top - this.gap;
            }
            scrollTo(this.contentTop - up);
        }
    }

    /** Lays the form out afresh each time it is shown. */
    public void showNotify() {
        super.showNotify();
        layoutFields();
    }

    public void keyPressed(int keyCode) {
        // An open menu and the soft keys (-6, -7) are handled by the base screen first.
        if (this.menuState != 0 || keyCode == -6 || keyCode == -7) {
            super.keyPressed(keyCode);
        } else if (leftOpensTabBar(keyCode)) {
            return;
        } else if (getFocused() != null) {
            navigate(keyCode);
            scrollToFocus();
            repaint();
        } else if (keyCode == -1 || keyCode == -2) {
            // With nothing focused, up and down scroll by one line of the primary font plus gap.
            scrollTo(this.contentTop + (keyCode == -1 ? 1 : -1) * (Fonts.primary.getHeight() + this.gap));
        }
    }

    public void paintForeground(Graphics g) {
        super.paintForeground(g);
        if (this.headerHeight > 0) {
            // The header is painted over the content, so scrolled components pass under it.
            MainCanvas.fillGradient(g, 0, 0, this.width, this.headerHeight - 1, 40, 60);
        }
    }
}
