package unnamed;

/**
 * ContentScreen's "Các trang báo": the list of newspapers, which is the news home page. ContentScreen never
 * offers this command (not in showCommands).
 */
final class FirstPageAction implements BoardListener {
    private final ContentScreen screen;

    FirstPageAction(ContentScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().openHome();
    }
}
