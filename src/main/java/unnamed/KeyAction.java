package unnamed;

/** The input line's symbol key: opens the smiley picker. */
final class KeyAction implements BoardListener {
    private final GameScreen screen;

    KeyAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // The smiley picked is inserted into this screen's input line.
        GameScreen.openSmileyPicker(this.screen);
    }
}
