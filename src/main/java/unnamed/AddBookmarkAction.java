package unnamed;

/**
 * ContentScreen's "Đánh dấu" (offered on a page other than the bookmark page): adds the page shown (its title,
 * Config.currentPage as link) to the saved bookmark page, once.
 */
final class AddBookmarkAction implements BoardListener {
    private final ContentScreen screen;

    AddBookmarkAction(ContentScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        String link = Config.currentPage;
        String title = ContentScreen.getTitle(this.screen);
        // A page without a title is listed under its link.
        if (title == null || title.length() == 0) {
            title = link;
        }
        HistoryEntry saved = Login.getInstance().getBookmark();
        // No saved bookmarks counts as two empty lists, so the first bookmark creates them.
        String[] titles = saved == null ? new String[0] : saved.getTitles();
        String[] links = saved == null ? new String[0] : saved.getLinks();
        // Matching is by link only. A page that is already saved is not added again, and the same
        // message is shown as for a new one.
        for (int i = 0; i < links.length; i++) {
            if (links[i].equals(link)) {
                MainCanvas.showNotification(Strings.getInstance().savedMessage, 3);
                return;
            }
        }
        // Appends at the end of copies one slot longer, so titles and links stay paired by index.
        String[] newTitles = new String[titles.length + 1];
        String[] newLinks = new String[links.length + 1];
        System.arraycopy(titles, 0, newTitles, 0, titles.length);
        System.arraycopy(links, 0, newLinks, 0, links.length);
        newTitles[titles.length] = title;
        newLinks[links.length] = link;
        Login.getInstance().saveBookmark(newTitles, newLinks);
        // the bookmark page is cached like any page: drop it so that it is built again
        ServerConnection.expirePage("bookmark");
        MainCanvas.showNotification(Strings.getInstance().savedMessage, 3);
    }
}
