package unnamed;

/**
 * ContentScreen's "Đánh dấu". The command is created disabled and never enabled, so the menus never show it
 * and it is never invoked.
 */
final class AddBookmarkAction implements BoardListener {
    private final ContentScreen screen;

    AddBookmarkAction(ContentScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // never invoked: the command stays disabled
    }
}
