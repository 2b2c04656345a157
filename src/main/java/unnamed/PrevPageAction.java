package unnamed;

/**
 * ContentScreen's "Trang kế" (key #): forward to the next page of the history, left by "Trang trước".
 * The page is asked for again; advancePage moves currentIndex by step and puts the focus back.
 */
final class PrevPageAction implements BoardListener {
    private final ContentScreen screen;

    PrevPageAction(ContentScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        int target = this.screen.currentIndex + 1;
        if (target < 0 || target >= this.screen.pageHistory.size()) {
            return;
        }
        PagePosition entry = (PagePosition) this.screen.pageHistory.get(target);
        this.screen.appendMode = false;
        this.screen.step = 1;
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().openUrl(entry.url);
    }
}
