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
        go(this.screen, -1);
    }

    /** Asks again for the page step (-1 or 1) away in the history, if there is one (also PrevPageAction). */
    static void go(ContentScreen screen, int step) {
        int target = screen.currentIndex + step;
        if (target < 0 || target >= screen.pageHistory.size()) {
            return;
        }
        PagePosition entry = (PagePosition) screen.pageHistory.get(target);
        screen.appendMode = false;
        screen.step = step;
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().openUrl(entry.url);
    }
}
