package unnamed;

/**
 * ContentScreen's "Trang trước" (key *): back to the previous page of the history. The page is asked for
 * again; advancePage then moves currentIndex by step instead of appending, and puts the focus back.
 */
final class NextPageAction implements BoardListener {
    private final ContentScreen screen;

    NextPageAction(ContentScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        int target = this.screen.currentIndex - 1;
        if (target < 0 || target >= this.screen.pageHistory.size()) {
            return;
        }
        PagePosition entry = (PagePosition) this.screen.pageHistory.get(target);
        this.screen.appendMode = false;
        this.screen.step = -1;
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().openUrl(entry.url);
    }
}
