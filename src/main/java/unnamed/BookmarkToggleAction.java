package unnamed;

/**
 * ContentScreen's "Copy trang này". The command is created disabled and never enabled, so the menus never
 * show it and it is never invoked.
 */
final class BookmarkToggleAction implements BoardListener {
    private final ContentScreen screen;

    BookmarkToggleAction(ContentScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // never invoked: the command stays disabled
    }
}
