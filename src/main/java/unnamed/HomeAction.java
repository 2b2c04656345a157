package unnamed;

/** ContentScreen's "Trang chủ": the news home. ContentScreen never offers this command (not in showCommands). */
final class HomeAction implements BoardListener {
    private final ContentScreen screen;

    HomeAction(ContentScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().openHome();
    }
}
