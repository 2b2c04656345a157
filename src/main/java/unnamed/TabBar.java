/*
 * Lays tabs out in equal cells at least "WWWW" wide. When the cells overflow the bar, the whole
 * row is shifted left so the selected tab ends at the bar's right edge. Key and pointer input both
 * go through select, which refuses out-of-range or disabled indexes. A press only highlights a
 * cell; the selection changes on release.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A row of tabs, one per category (shown by its label), with one selected; left/right (or a tap) select
 * another. Style 1 draws every tab as a raised card, 0 only the selected one.
 */
public class TabBar extends Component {
    /**
     * The array starts empty, so getSelected, paint and the pointer handlers work before setTabs
     * is called.
     */
    private CategoryItem[] tabs = new CategoryItem[0];
    public int selected;

    public TabBar(int width) {
        this.width = width;
        this.height = Fonts.secondary.getHeight() + 8;
        this.focusable = false;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTabs(CategoryItem[] tabs) {
        // Null becomes an empty array. If there are no tabs or tab 0 is disabled, select(0) does
        // nothing: selected keeps its old value and no tab flags change.
        this.tabs = tabs == null ? new CategoryItem[0] : tabs;
        select(0);
    }

    public CategoryItem getSelected() {
        // This guards against a selected index left over from a longer tab array; it returns null
        // instead of throwing.
        return this.selected < this.tabs.length ? this.tabs[this.selected] : null;
    }

    /** Selects tab index, unless it is out of range or disabled. */
    public void select(int index) {
        // Disabled tabs are not skipped. Pressing right when the next tab is disabled leaves the
        // selection where it is.
        if (index < 0 || index >= this.tabs.length || !this.tabs[index].isEnabled()) {
            return;
        }
        this.selected = index;
        for (int i = 0; i < this.tabs.length; i++) {
            this.tabs[i].selected = i == index;
        }
    }

    private int cellWidth() {
        // For example, a width of 176 with 8 tabs gives 22. If the minimum is 40, cells become 40
        // and the row spans 320 px, wider than the bar.
        int w = this.tabs.length == 0 ? this.width : this.width / this.tabs.length;
        int min = Fonts.secondary.stringWidth("WWWW") + 8;
        return w < min ? min : w;
    }

    /** x of the first tab, so that the selected one is on the bar. */
    private int firstX() {
        int cw = cellWidth();
        // With cw 40, width 176 and selected 5: 6*40 = 240 > 176, so the row starts at -64 and tab
        // 5 occupies 136..176.
        return (this.selected + 1) * cw > this.width ? this.width - (this.selected + 1) * cw : 0;
    }

    /** -3/-4 select the tab to the left/right. */
    public void handleKey(int keyCode) {
        if (keyCode == -3) {
            select(this.selected - 1);
        } else if (keyCode == -4) {
            select(this.selected + 1);
        }
    }

    private int tabAt(int px) {
        // The result may lie outside the tab range. pointerPressed checks it, and pointerReleased
        // relies on select's range check.
        return (px - this.x - firstX()) / cellWidth();
    }

    public void pointerPressed(int px, int py) {
        int i = tabAt(px);
        if (contains(px, py) && i >= 0 && i < this.tabs.length) {
            this.tabs[i].pressed = true;
        }
    }

    public void pointerReleased(int px, int py) {
        // Press highlights are cleared on every release, even one outside the bar.
        for (int i = 0; i < this.tabs.length; i++) {
            this.tabs[i].pressed = false;
        }
        if (contains(px, py)) {
            select(tabAt(px));
        }
    }

    public void paint(Graphics g) {
        g.setColor(MainCanvas.gradientPalette[70]);
        g.fillRect(this.x, this.y, this.width, this.height);
        // The clip cuts off the cells of an overflowing row at the bar's edges.
        g.setClip(this.x, this.y, this.width, this.height);
        int cw = cellWidth();
        int x0 = this.x + firstX();
        TextFont f = Fonts.secondary;
        for (int i = 0; i < this.tabs.length; i++) {
            int cx = x0 + i * cw;
            boolean on = this.tabs[i].selected;
            if (on || this.tabs[i].pressed) {
                MainCanvas.fillGradient(g, cx + 1, this.y + 2, cw - 2, this.height - 3, 40, 60);
            }
            if (this.style == 1 || on) {
                // The frame colour is palette 30 for the selected tab and 55 for the others.
                MainCanvas.drawTopFrame(g, MainCanvas.gradientPalette[on ? 30 : 55], cx + 1, this.y + 1, cw - 2, this.height - 1, 1);
            }
            f.setColor(on ? 0xFFFFFF : 0);
            String title = this.tabs[i].label == null ? "" : this.tabs[i].label;
            // The label is centred in its cell near the bar's bottom and moved by the tab's own
            // offset.
            f.drawString(g, title, cx + cw / 2, this.y + this.height - f.getHeight() + 3 + this.tabs[i].getOffset(), 1);
        }
        // The clip is reset to the whole canvas, and the shared font to black, so later painting
        // is not affected.
        g.setClip(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
        f.setColor(0);
    }
}
