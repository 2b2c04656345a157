package unnamed;

/**
 * ContentScreen's "Xóa tất cả" on the bookmark page: after "Bạn có muốn xóa tất cả mục đánh dấu?" deletes
 * every bookmark and goes to the news home, whose list no longer offers the bookmark page.
 */
final class BookmarkListAction implements BoardListener {
    BookmarkListAction(ContentScreen screen) {
    }

    public void invoke() {
        // Nothing is deleted until Yes; No runs MainCanvas.cancelCallback.
        BoardListener yes = new BoardListener() {
            public void invoke() {
                MainCanvas.closeActiveDialog();
                // Per the class contract, null and null stand for deleting every bookmark.
                Login.getInstance().saveBookmark(null, null);
                // the cached bookmark page and home list (which links the bookmark page) are out of date
                ServerConnection.expirePage("bookmark");
                ServerConnection.expirePage(null);
                // The confirm dialog is closed first, then the default dialog is shown while the
                // home page is opened.
                MainCanvas.showDefaultDialog();
                ServerConnection.getInstance().openHome();
            }
        };
        MainCanvas.showDialog(Strings.getInstance().deleteAllBookmarksPrompt,
                new String[]{Strings.getInstance().yesLabel, Strings.getInstance().noLabel},
                new BoardListener[]{yes, MainCanvas.cancelCallback}, 1);
    }
}
