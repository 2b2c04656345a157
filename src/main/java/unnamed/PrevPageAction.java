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
        NextPageAction.go(this.screen, 1);
    }
}
