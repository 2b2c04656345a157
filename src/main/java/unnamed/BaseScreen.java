/*
 * Tiles are kept per category key and copied into the grid whenever the layout runs for the
 * selected tab, each tile getting its own x and y in unscrolled coordinates. A single gridScroll
 * offset then shifts the grid vertically, both when painting and when testing taps, and setFocus
 * or scroll keep it inside the visible band. The command arrays the base Screen uses are rebuilt
 * from the two ItemLists before every key, release and paint.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * A catalogue screen: a title bar, a tab bar of categories and under it a grid of the selected category's
 * tiles, one of them focused. Arrows move the focus through the grid, '*' and '#' (or a tap on a tab) change
 * the category. The left soft key offers menuCommands, the right soft key activeCommands, and fire runs the
 * first of activeCommands for the focused tile.
 */
public abstract class BaseScreen extends Screen {
    /** While set the grid takes no keys or taps (soft keys still work). */
    public boolean locked;
    /**
     * Read through syncCommands on each key, release and paint, so changes to these lists show up
     * at once without a separate refresh call.
     */
    public ItemList menuCommands;
    public ItemList mainCommands;
    public ItemList activeCommands;
    public TabBar tabBar;
    public TitleBar titleBar;

    /**
     * Maps a tab key to its MediaItem array; setCategoryItems replaces an entry, and applyLayout
     * reads the entry for the selected tab.
     */
    private final Hashtable tiles = new Hashtable();
    /**
     * The same array object that is held in tiles, not a copy, so the layout writes positions
     * straight onto the stored tiles.
     */
    private MediaItem[] grid = new MediaItem[0];
    /**
     * Can point past the end of grid after the grid shrinks or empties, which is why every read
     * checks it against grid.length.
     */
    private int focus;
    private int columns = 1;
    private int gridTop;
    /**
     * Zero or negative; added to each tile's y when painting and when hit-testing taps.
     */
    private int gridScroll;
    /**
     * Remembered so setCategoryItems can lay the grid out again around the same centre.
     */
    private int centreX;
    private String header;

    protected BaseScreen() {
        this.titleBar = new TitleBar(this.width);
        this.tabBar = new TabBar(this.width);
    }

    /** The tiles of the category whose tab key is category. */
    public void setCategoryItems(String category, MediaItem[] items) {
        this.tiles.put(category, items);
        CategoryItem tab = this.tabBar.getSelected();
        // A category that is not the one shown is only stored, so the visible grid is not rebuilt
        // for it.
        if (tab != null && category.equals(tab.getKey())) {
            applyLayout(this.centreX, this.titleBar.height);
        }
    }

    /** The focused tile, or null. */
    private MediaItem getSelectedItem() {
        return this.focus < this.grid.length ? this.grid[this.focus] : null;
    }

    /** The focused tile, or null: for the screens' commands. */
    public MediaItem getFocusedItem() {
        return getSelectedItem();
    }

    /** Lays the screen out again for the canvas size. */
    protected void resizeToScreen() {
        layoutScreen(this.width / 2, this.titleBar.height);
    }

    /** Hook around applyLayout for screens that rebuild their command lists with the layout. */
    protected void layoutScreen(int x, int y) {
        applyLayout(x, y);
    }

    /** Tab bar from y down, then the grid of the selected category's tiles centred on x. */
    protected void applyLayout(int x, int y) {
        this.centreX = x;
        this.titleBar.x = 0;
        this.titleBar.y = 0;
        this.tabBar.x = 0;
        this.tabBar.y = y;
        CategoryItem tab = this.tabBar.getSelected();
        this.header = tab == null ? null : tab.subtitle;
        // Example: if the tab bar starts at y 20 and is 24 high and there is no subtitle, the grid
        // starts at 46; a subtitle adds the small font height plus 2 more.
        this.gridTop = y + this.tabBar.height + 2 + (this.header == null ? 0 : Fonts.small.getHeight() + 2);
        MediaItem[] items = tab == null ? null : (MediaItem[]) this.tiles.get(tab.getKey());
        this.grid = items == null ? new MediaItem[0] : items;
        // Every cell is as wide as the widest tile (at least 1), plus a 2-pixel gap, so the
        // columns line up.
        int cell = 1;
        for (int i = 0; i < this.grid.length; i++) {
            if (this.grid[i].width > cell) {
                cell = this.grid[i].width;
            }
        }
        // Example: a width of 240 and a cell of 48 give 236 / 50 = 4 columns.
        this.columns = (this.width - 4) / (cell + 2);
        if (this.columns < 1) {
            this.columns = 1;
        }
        // Centres the full grid width on x; for the example above, 4 * 50 / 2 = 100, so left is 20
        // when x is 120.
        int left = x - this.columns * (cell + 2) / 2;
        int rowTop = this.gridTop;
        for (int row = 0; row * this.columns < this.grid.length; row++) {
            int rowHeight = 0;
            // The second condition stops the last, possibly partial, row at the final tile.
            for (int col = 0; col < this.columns && row * this.columns + col < this.grid.length; col++) {
                MediaItem t = this.grid[row * this.columns + col];
                // A tile narrower than its cell sits in the middle of that cell.
                t.x = left + col * (cell + 2) + (cell - t.width) / 2;
                t.y = rowTop;
                t.owner = this;
                if (t.height > rowHeight) {
                    rowHeight = t.height;
                }
            }
            // Each row is as tall as its tallest tile, plus a 2-pixel gap.
            rowTop += rowHeight + 2;
        }
        this.gridScroll = 0;
        // Keeps the old focus index if it still fits the new grid, otherwise tile 0; setFocus then
        // scrolls that tile into view from zero.
        setFocus(this.focus < this.grid.length ? this.focus : 0);
        redraw();
    }

    private void setFocus(int index) {
        // Out-of-range indexes are ignored, so moving left from tile 0 or up from the first row
        // does nothing.
        if (index < 0 || index >= this.grid.length) {
            return;
        }
        leaveFocus();
        this.focus = index;
        MediaItem t = this.grid[index];
        t.setFocused(true);
        // The visible band ends above the soft-key bar and the info strip; scrolling only changes
        // when the tile sticks out at the top or the bottom of that band.
        int bottom = this.height - barHeight - infoHeight();
        if (t.y + this.gridScroll < this.gridTop) {
            this.gridScroll = this.gridTop - t.y;
        } else if (t.y + t.height + this.gridScroll > bottom) {
            this.gridScroll = bottom - t.y - t.height;
        }
        repaint();
    }

    /** The focused tile of the grid shown is no longer focused (before another tile or category's grid comes). */
    private void leaveFocus() {
        if (this.focus < this.grid.length) {
            this.grid[this.focus].setFocused(false);
        }
    }

    /**
     * Strip at the bottom that shows the focused tile's title.
     */
    private int infoHeight() {
        return Fonts.small.getHeight() + 4;
    }

    private void selectTab(int index) {
        this.tabBar.select(index);
        leaveFocus();
        this.focus = 0;
        // Keeps the tab bar at its current y, rather than recomputing it from the title bar.
        applyLayout(this.centreX, this.tabBar.y);
    }

    /** Puts menuCommands on the left soft key and activeCommands on the right. */
    private void syncCommands() {
        this.commands = toArray(this.menuCommands);
        clearItems();
        for (int i = 0; this.activeCommands != null && i < this.activeCommands.size(); i++) {
            addItem((Command2) this.activeCommands.get(i));
        }
    }

    private static Command2[] toArray(ItemList list) {
        if (list == null) {
            return null;
        }
        Command2[] out = new Command2[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (Command2) list.get(i);
        }
        return out;
    }

    public void showNotify() {
        super.showNotify();
        resizeToScreen();
    }

    public void keyPressed(int keyCode) {
        syncCommands();
        if (this.menuState != 0 || keyCode == -6 || keyCode == -7) {
            super.keyPressed(keyCode);
            return;
        }
        // Left on the first tile, or on any key while locked, tries to open the tab bar; if
        // openTabBar returns false, the key falls through.
        if (keyCode == -3 && (this.locked || this.focus == 0) && openTabBar()) {
            return;
        }
        if (this.locked) {
            return;
        }
        if (keyCode == -3) {
            setFocus(this.focus - 1);
        } else if (keyCode == -4) {
            setFocus(this.focus + 1);
        } else if (keyCode == -1) {
            setFocus(this.focus - this.columns);
        } else if (keyCode == -2) {
            // Down from the last row lands on the final tile. Example: with 4 columns and 10
            // tiles, focus 7 moves to 9.
            setFocus(this.focus + this.columns < this.grid.length ? this.focus + this.columns : this.grid.length - 1);
        } else if (keyCode == 42) {
            selectTab(this.tabBar.selected - 1);
        } else if (keyCode == 35) {
            selectTab(this.tabBar.selected + 1);
        } else if (keyCode == -5 && this.grid.length > 0 && this.activeCommands != null) {
            // Fire runs only the first of the entries that OptionsMenu.entries returns for the
            // active commands.
            Command2[] active = OptionsMenu.entries(toArray(this.activeCommands), null);
            if (active.length > 0 && active[0].action != null) {
                active[0].action.invoke();
            }
        }
    }

    public void pointerPressed(int px, int py) {
        if (this.menuState == 0 && !this.locked) {
            this.tabBar.pointerPressed(px, py);
        }
        super.pointerPressed(px, py);
    }

    public void pointerReleased(int px, int py) {
        syncCommands();
        // Releases on the soft-key bar, in an open menu or while locked go straight to the base
        // screen.
        if (this.menuState != 0 || py >= this.height - barHeight || this.locked) {
            super.pointerReleased(px, py);
            return;
        }
        if (this.tabBar.contains(px, py)) {
            int before = this.tabBar.selected;
            this.tabBar.pointerReleased(px, py);
            // The grid is laid out again only when the release actually changed the tab.
            if (this.tabBar.selected != before) {
                leaveFocus();
                this.focus = 0;
                applyLayout(this.centreX, this.tabBar.y);
            }
            return;
        }
        for (int i = 0; i < this.grid.length; i++) {
            MediaItem t = this.grid[i];
            // Taps are compared against the scrolled positions, because tiles are drawn shifted by
            // gridScroll.
            if (px >= t.x && px < t.x + t.width && py >= t.y + this.gridScroll && py < t.y + t.height + this.gridScroll) {
                // Tapping the focused tile acts as fire; tapping any other tile only moves the
                // focus to it.
                if (i == this.focus) {
                    keyPressed(-5);
                } else {
                    setFocus(i);
                }
                return;
            }
        }
        super.pointerReleased(px, py);
    }

    protected void scroll(int dy) {
        int bottom = this.height - barHeight - infoHeight();
        int contentBottom = this.gridTop;
        for (int i = 0; i < this.grid.length; i++) {
            if (this.grid[i].y + this.grid[i].height > contentBottom) {
                contentBottom = this.grid[i].y + this.grid[i].height;
            }
        }
        // lowest is how far the content overflows the band. Example: a band ending at 280 and
        // content ending at 400 give -120; content that fits gives 0.
        int lowest = bottom - contentBottom < 0 ? bottom - contentBottom : 0;
        this.gridScroll += dy;
        if (this.gridScroll > 0) {
            this.gridScroll = 0;
        } else if (this.gridScroll < lowest) {
            this.gridScroll = lowest;
        }
    }

    public void paintForeground(Graphics g) {
        syncCommands();
        int bottom = this.height - barHeight - infoHeight();
        int tabBottom = this.tabBar.y + this.tabBar.height;
        g.setColor(0xFFFFFF);
        g.fillRect(0, tabBottom, this.width, bottom - tabBottom);
        if (this.header != null) {
            Fonts.small.setColor(0);
            Fonts.small.drawString(g, this.header, this.width / 2, tabBottom + 2, 1);
        }
        // Clips drawing to the grid band so that scrolled tiles cannot cover the tab bar or the
        // info strip; the translation is undone before anything else is drawn.
        g.setClip(0, this.gridTop, this.width, bottom - this.gridTop);
        g.translate(0, this.gridScroll);
        for (int i = 0; i < this.grid.length; i++) {
            this.grid[i].paint(g);
        }
        g.translate(0, -this.gridScroll);
        g.setClip(0, 0, this.width, this.height);
        // Drawn after the grid, so the bars stay on top of it.
        this.titleBar.paint(g);
        this.tabBar.paint(g);
        MediaItem t = getSelectedItem();
        g.setColor(MainCanvas.gradientPalette[70]);
        g.fillRect(0, bottom, this.width, infoHeight());
        if (t != null && t.title != null) {
            Fonts.small.setColor(0);
            Fonts.small.drawString(g, t.title, this.width / 2, bottom + 2, 1);
        }
        super.paintForeground(g);
    }
}
