package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * "Giải Trí", the catalogue of games and applications the server offers (packet 100): one tab per category,
 * under it the category's entries as a list. A category's entries are asked for (packet 101) when its tab is
 * first shown and arrive through setGames; "Xem" (or fire) asks for the focused entry's page (packet 102),
 * which ServerEventHandler.onGameDetail shows as a form whose links run through MainCanvas.handleLink. "Đóng"
 * (left soft key) closes the catalogue.
 */
public final class GameBoxScreen extends BaseScreen {
    private final Command2 openCommand;
    private final Command2 closeCommand;
    private CategoryItem[] tabs;
    /** Category key -> CategoryEntry[] of its entries, as the server sent them. */
    private final Hashtable entries = new Hashtable();
    /** Category key -> MediaItem[], the rows shown for them. */
    private final Hashtable rows = new Hashtable();
    /** Category keys already asked for. */
    private final Hashtable requested = new Hashtable();

    public GameBoxScreen(CategoryEntry[] categories) {
        this.openCommand = new Command2(Strings.getInstance().viewLabel, new OpenGameAction(this));
        this.closeCommand = new Command2(Strings.getInstance().closeLabel, new CloseGameBoxAction(this));
        // left soft key: close; right soft key and fire: open
        this.menuCommands = new ItemList();
        this.menuCommands.add(this.closeCommand);
        this.activeCommands = new ItemList();
        this.activeCommands.add(this.openCommand);
        this.titleBar.setText(Strings.getInstance().entertainmentLabel);
        this.tabBar.setStyle(1);
        // A null category array is treated the same as an empty one.
        int count = categories == null ? 0 : categories.length;
        if (count == 0) {
            // nothing on offer: one tab that says so
            CategoryItem empty = new CategoryItem();
            empty.setLabel(Strings.getInstance().entertainmentLabel);
            empty.setIconKey("");
            empty.subtitle = Strings.getInstance().emptyGameStoreMessage;
            this.tabs = new CategoryItem[]{empty};
            // Marking "" as asked for keeps applyLayout from sending a request for the placeholder
            // tab.
            this.requested.put("", Boolean.TRUE);
            // There is nothing to open, so "Xem" is removed from the right soft key and fire.
            this.activeCommands.clear();
        } else {
            this.tabs = new CategoryItem[count];
            for (int i = 0; i < count; i++) {
                CategoryItem tab = new CategoryItem();
                tab.title = categories[i].getName();
                tab.setLabel(categories[i].getName());
                // The category id becomes the tab key: applyLayout parses it back with
                // Long.parseLong and setGames matches categoryId against it.
                tab.setIconKey(String.valueOf(categories[i].getId()));
                // This stays shown until setGames arrives for this category.
                tab.subtitle = Strings.getInstance().loadingLabel;
                this.tabs[i] = tab;
            }
        }
        this.tabBar.setTabs(this.tabs);
    }

    /** The entries of category categoryId (the server's packet 101); null or none: the category is empty. */
    public void setGames(String categoryId, CategoryEntry[] games) {
        CategoryEntry[] list = games == null ? new CategoryEntry[0] : games;
        MediaItem[] items = new MediaItem[list.length];
        // Each row is one small-font line plus 8 pixels, e.g. a 14-pixel font gives 22.
        int rowHeight = Fonts.small.getHeight() + 8;
        for (int i = 0; i < list.length; i++) {
            MediaItem row = new MediaItem();
            row.setTitle(list[i].getName());
            row.caption = list[i].getName();
            row.width = this.width - 8;
            row.setHeight(rowHeight);
            // no picture: the name sits at the top of the row
            row.setOffset(-MainCanvas.iconWidth * 2);
            items[i] = row;
        }
        // The category is also marked on arrival, so entries the server sends unasked never
        // trigger a second request.
        this.requested.put(categoryId, Boolean.TRUE);
        this.entries.put(categoryId, list);
        this.rows.put(categoryId, items);
        for (int i = 0; i < this.tabs.length; i++) {
            if (categoryId.equals(this.tabs[i].getKey())) {
                // An empty answer shows the empty-store message; otherwise the subtitle goes back
                // from "loading" to the category name.
                this.tabs[i].subtitle = list.length == 0 ? Strings.getInstance().emptyGameStoreMessage
                        : this.tabs[i].title;
            }
        }
        setCategoryItems(categoryId, items);
    }

    /** Asks for the shown category's entries the first time it is shown. */
    protected void applyLayout(int x, int y) {
        // only the row the layout focuses stays focused (rows of other tabs keep no stale focus)
        for (Enumeration e = this.rows.elements(); e.hasMoreElements();) {
            MediaItem[] items = (MediaItem[]) e.nextElement();
            for (int i = 0; i < items.length; i++) {
                items[i].setFocused(false);
            }
        }
        super.applyLayout(x, y);
        CategoryItem tab = this.tabBar.getSelected();
        // Only the first showing of a tab sends packet 101. The mark is set before sending, so a
        // repeated layout does not ask again.
        if (tab != null && this.requested.get(tab.getKey()) == null) {
            this.requested.put(tab.getKey(), Boolean.TRUE);
            try {
                ServerConnection.getInstance().requestGames(Long.parseLong(tab.getKey()), 0);
            } catch (NumberFormatException ex) {
                Log.write(GameBoxScreen.class, ex);
            }
        }
    }

    /** The focused entry of the shown category, or null. */
    public CategoryEntry getSelectedGame() {
        CategoryItem tab = this.tabBar.getSelected();
        if (tab == null) {
            return null;
        }
        MediaItem[] items = (MediaItem[]) this.rows.get(tab.getKey());
        CategoryEntry[] list = (CategoryEntry[]) this.entries.get(tab.getKey());
        if (items == null || list == null) {
            return null;
        }
        // Rows and entries share indexes, because setGames builds both from the same list.
        for (int i = 0; i < items.length; i++) {
            if (items[i].isFocused()) {
                return list[i];
            }
        }
        return null;
    }

    public void dispose() {
        // Because requested is cleared too, a reused screen would ask for every category again.
        this.entries.clear();
        this.rows.clear();
        this.requested.clear();
        super.dispose();
    }
}
