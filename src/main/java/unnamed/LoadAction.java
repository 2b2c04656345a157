package unnamed;

/** "Cách chơi" of the challenge menu: shows how the board is played with the keys. */
final class LoadAction implements BoardListener {
    private final GameScreen screen;

    LoadAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // The menu items are cleared before the help text is shown.
        this.screen.clearItems();
        MainCanvas.showDefaultMessage(Strings.getInstance().keypadHelpMessage);
    }
}
