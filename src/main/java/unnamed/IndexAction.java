package unnamed;

/**
 * ContentScreen's "Danh mục yêu thích" on a news page: opens the saved bookmark page ("bookmark", which
 * ServerConnection serves from Login). Without saved bookmarks it shows the page empty.
 */
final class IndexAction implements BoardListener {
    IndexAction(ContentScreen screen) {
    }

    public void invoke() {
        // With a saved bookmark page it comes through ServerConnection; otherwise the page is
        // opened here with no titles and no links.
        if (Login.hasBookmarks()) {
            MainCanvas.showDefaultDialog();
            ServerConnection.getInstance().openUrl("bookmark");
        } else {
            Config.currentPage = "bookmark";
            MainCanvas.openBrowser(Strings.getInstance().latestNewsLabel, new String[0], new String[0], 2);
        }
    }
}
