package unnamed;

/** "Đóng" of the game box: closes it (back to the tabs, or to the login form before login). */
final class CloseGameBoxAction implements BoardListener {
    private final GameBoxScreen screen;

    CloseGameBoxAction(GameBoxScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        if (MainCanvas.gameBoxScreen == this.screen) {
            MainCanvas.closeGameBox();
        }
    }
}
