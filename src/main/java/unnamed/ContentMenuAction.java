package unnamed;

/**
 * ContentScreen's "Menu" (key 0, and the "Xem tin tức" button of the start page): opens the news home,
 * the list of newspapers.
 */
final class ContentMenuAction implements BoardListener {
    private final ContentScreen screen;

    ContentMenuAction(ContentScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().openHome();
    }
}
