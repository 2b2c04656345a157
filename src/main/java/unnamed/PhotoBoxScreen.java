package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The "Kho ảnh" tab: the user's media albums (packet 67) as tabs, each a grid of its photos, clips and
 * sounds (packet 23 lists an album, ServerEventHandler.setMediaList; new uploads and received media arrive
 * through addMedia). Fire downloads the focused media (packet 114): photos open in ImageViewer, which can
 * step through the album; clips and sounds in the player.
 */
public class PhotoBoxScreen extends BaseScreen {
    /** Album id (as text) -> Vector of ContentRef, newest first. */
    private final Hashtable albums = new Hashtable();
    /** Album id (as text) -> MediaItem[] shown for it. */
    private final Hashtable tiles = new Hashtable();
    /** Albums whose list was asked for. */
    private final Hashtable requested = new Hashtable();
    /**
     * One tab per album, in the order the server listed them.
     */
    private final CategoryItem[] tabs;
    /** Album of the photo ImageViewer shows (for its previous/next). */
    private String viewedAlbum;

    public PhotoBoxScreen(ContentRef[] albumList) {
        // A null album list gives no tabs; a placeholder tab is set up below.
        int n = albumList == null ? 0 : albumList.length;
        this.tabs = new CategoryItem[n];
        for (int i = 0; i < n; i++) {
            CategoryItem tab = new CategoryItem();
            String key = String.valueOf(albumList[i].getAlbumId());
            String title = albumList[i].getAlbumName();
            tab.setKey(key);
            tab.setLabel(title);
            tab.title = title;
            tab.subtitle = Strings.getInstance().emptyPhotoStoreMessage;
            tab.setEnabled(true);
            this.tabs[i] = tab;
            // Every listed album starts with an empty list, because addMedia drops media for
            // albums it has no list for.
            this.albums.put(key, new Vector());
        }
        this.tabBar.setStyle(1);
        this.tabBar.setTabs(this.tabs);
        this.titleBar.setText(Strings.getInstance().photoStoreLabel);
        this.menuCommands = new ItemList();
        this.menuCommands.add(new Command2(Strings.getInstance().viewLabel, new OpenMediaAction(this)));
        this.menuCommands.add(new Command2(Strings.getInstance().updateLabel, new RefreshAlbumAction(this)));
        this.menuCommands.add(new Command2(Strings.getInstance().closeLabel, new PhotoBoxBackAction(this)));
        this.activeCommands = new ItemList();
        this.activeCommands.add(new Command2(Strings.getInstance().viewLabel, new OpenMediaAction(this)));
        // With no albums, one placeholder tab with a key of length 0 is shown. applyLayout never
        // requests that key, and refresh asks for the album list instead.
        if (n == 0) {
            CategoryItem empty = new CategoryItem();
            empty.setKey("");
            empty.setLabel(Strings.getInstance().photoStoreLabel);
            empty.subtitle = Strings.getInstance().emptyPhotoStoreMessage;
            this.tabBar.setTabs(new CategoryItem[]{empty});
        }
    }

    /** The album albumId's list arrived (packet 23): it replaces what was shown for the album. */
    public void setMediaList(String albumId, ContentRef[] media) {
        Vector list = new Vector();
        for (int i = 0; media != null && i < media.length; i++) {
            if (media[i] != null) {
                list.addElement(media[i]);
            }
        }
        this.albums.put(albumId, list);
        // Counts as requested, so applyLayout does not ask for this album again.
        this.requested.put(albumId, albumId);
        showAlbum(albumId);
    }

    /** A media item was added to album albumId (uploaded, saved or received): shown first. */
    public void addMedia(ContentRef ref, String albumId) {
        Vector list = (Vector) this.albums.get(albumId);
        if (list == null) {
            return;
        }
        // Media whose id is already listed is ignored. A ref with a null id is never taken as a
        // duplicate.
        for (int i = 0; i < list.size(); i++) {
            if (ref.getId() != null && ref.getId().equals(((ContentRef) list.elementAt(i)).getId())) {
                return;
            }
        }
        list.insertElementAt(ref, 0);
        showAlbum(albumId);
    }

    private void showAlbum(String albumId) {
        Vector list = (Vector) this.albums.get(albumId);
        MediaItem[] items = new MediaItem[list == null ? 0 : list.size()];
        for (int i = 0; i < items.length; i++) {
            ContentRef ref = (ContentRef) list.elementAt(i);
            MediaItem item = new MediaItem();
            item.caption = kindLabel(ref.getType());
            String from = ref.getSender() == null ? "" : ref.getSender() + " ";
            // The size is shown as size / 1024 + 1 KB: 1500 bytes show "2KB" and 2048 show "3KB".
            // A size of 0 or less shows no size.
            item.setTitle(from + (ref.getSize() > 0 ? (ref.getSize() / 1024 + 1) + "KB" : ""));
            item.setHeight(item.getHeight());
            items[i] = item;
        }
        this.tiles.put(albumId, items);
        for (int i = 0; i < this.tabs.length; i++) {
            if (albumId.equals(this.tabs[i].getKey())) {
                // The "empty" subtitle stays only while the album has no items.
                this.tabs[i].subtitle = items.length == 0 ? Strings.getInstance().emptyPhotoStoreMessage : null;
            }
        }
        setCategoryItems(albumId, items);
    }

    /**
     * Type 2 is a clip and type 3 a sound; any other type is labelled as a photo.
     */
    private static String kindLabel(short type) {
        switch (type) {
            case 2:
                return Strings.getInstance().videoLabel;
            case 3:
                return Strings.getInstance().audioLabel;
            default:
                return Strings.getInstance().capturedPhotoLabel;
        }
    }

    /** Shows the selected album, asking the server for its list the first time. */
    protected void applyLayout(int x, int y) {
        super.applyLayout(x, y);
        CategoryItem tab = this.tabBar.getSelected();
        // The album is marked before asking, so repeated layouts send one request. The mark stays
        // even when requestAlbum sends nothing.
        if (tab != null && tab.getKey() != null && tab.getKey().length() > 0 && this.requested.get(tab.getKey()) == null) {
            this.requested.put(tab.getKey(), tab.getKey());
            requestAlbum(tab.getKey());
        }
    }

    private static void requestAlbum(String albumId) {
        try {
            // A key that is not a number sends no request.
            ServerConnection.getInstance().requestAlbumPage(Long.parseLong(albumId), 0);
        } catch (NumberFormatException e) {
        }
    }

    private String selectedAlbum() {
        CategoryItem tab = this.tabBar.getSelected();
        return tab == null ? null : tab.getKey();
    }

    /** Index of the focused tile in the selected album, or -1. */
    private int focusedIndex() {
        String album = selectedAlbum();
        MediaItem[] items = album == null ? null : (MediaItem[]) this.tiles.get(album);
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i].isFocused()) {
                return i;
            }
        }
        return -1;
    }

    void openSelected() {
        int index = focusedIndex();
        if (index >= 0) {
            // The album is fixed when a photo is opened, so ImageViewer's previous/next stays in
            // it even if the tab changes.
            this.viewedAlbum = selectedAlbum();
            openAt(index);
        }
    }

    /** True when the album ImageViewer was opened from has an item at index. */
    boolean hasMedia(int index) {
        Vector list = this.viewedAlbum == null ? null : (Vector) this.albums.get(this.viewedAlbum);
        return list != null && index >= 0 && index < list.size();
    }

    /** Downloads item index of the viewed album; a photo keeps its index for ImageViewer's previous/next. */
    void openAt(int index) {
        if (!hasMedia(index)) {
            return;
        }
        ContentRef ref = (ContentRef) ((Vector) this.albums.get(this.viewedAlbum)).elementAt(index);
        MainCanvas.showDefaultDialog();
        MediaViewer.downloadCode = ref.getId();
        MediaViewer.downloadType = ref.getType();
        // Only photos (type 1) pass their index, which ImageViewer's previous/next needs. The last
        // fitted photo is cleared first.
        if (ref.getType() == 1) {
            ImageViewer.fittedPhoto = null;
            ServerConnection.getInstance().requestContent(ref.getId(), index);
        } else {
            ServerConnection.getInstance().requestContent(ref.getId());
        }
    }

    /** "Cập nhật": lists the selected album again; with no album yet, the albums are asked for anew. */
    void refresh() {
        String album = selectedAlbum();
        MainCanvas.showDefaultDialog();
        if (album != null && album.length() > 0) {
            requestAlbum(album);
        } else {
            // the answer (packet 67) opens the photo box again, built from the albums it lists
            MainCanvas.closePhotoBox();
            ServerConnection.getInstance().requestAlbums();
        }
    }

    void back() {
        MainCanvas.closePhotoBox();
    }
}
