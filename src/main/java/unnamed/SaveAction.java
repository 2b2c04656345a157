package unnamed;

/** "Trở lại" of the chat window's second menus: closes them and opens the options menu again. */
final class SaveAction implements BoardListener {
    private final GameScreen screen;

    SaveAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        this.screen.clearItems();
        // Reopens the options menu at the left edge, with its bottom on the top of the soft-key
        // bar.
        this.screen.openOptionsMenu(0, this.screen.height - Screen.barHeight);
    }
}
