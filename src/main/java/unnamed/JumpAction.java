package unnamed;

/**
 * ContentScreen's "Xóa đánh dấu" on the bookmark page: after "Bạn có muốn xóa mục đánh dấu này?" deletes the
 * focused bookmark (row 0 is the page title) and shows the page again in its place in the history.
 */
final class JumpAction implements BoardListener {
    private final ContentScreen screen;

    JumpAction(ContentScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // Row 0 is the page title, so it gives -1 and nothing happens.
        final int entry = ContentScreen.getFocusedRow(this.screen) - 1;
        HistoryEntry saved = Login.getInstance().getBookmark();
        if (entry < 0 || saved == null || entry >= saved.getTitles().length) {
            return;
        }
        BoardListener yes = new BoardListener() {
            public void invoke() {
                MainCanvas.closeActiveDialog();
                delete(entry);
            }
        };
        MainCanvas.showDialog(Strings.getInstance().deleteBookmarkPrompt,
                new String[]{Strings.getInstance().yesLabel, Strings.getInstance().noLabel},
                new BoardListener[]{yes, MainCanvas.cancelCallback}, 1);
    }

    private void delete(int entry) {
        // The bookmark page is read again on confirm, so the index is checked against the current
        // list.
        HistoryEntry saved = Login.getInstance().getBookmark();
        if (saved == null || entry >= saved.getTitles().length) {
            return;
        }
        String[] titles = saved.getTitles();
        String[] links = saved.getLinks();
        // There is at least one entry, because getBookmark gives null below one title and link
        // pair.
        String[] keptTitles = new String[titles.length - 1];
        String[] keptLinks = new String[titles.length - 1];
        for (int i = 0, j = 0; i < titles.length; i++) {
            if (i != entry) {
                keptTitles[j] = titles[i];
                keptLinks[j] = links[i];
                j++;
            }
        }
        // Saving no entries clears the slot, so hasBookmarks turns false.
        Login.getInstance().saveBookmark(keptTitles, keptLinks);
        // The cached page is expired so the reload reflects the deletion.
        ServerConnection.expirePage("bookmark");
        MainCanvas.showDefaultDialog();
        if (Login.hasBookmarks()) {
            // reload in place: no new history entry, focus kept on the same row
            this.screen.appendMode = false;
            this.screen.step = 0;
            ServerConnection.getInstance().openUrl("bookmark");
        } else {
            // With nothing left, home opens instead of an empty bookmark page.
            ServerConnection.expirePage(null);
            ServerConnection.getInstance().openHome();
        }
    }
}
