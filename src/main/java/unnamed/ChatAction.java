package unnamed;

/** The smiley picker's listener: closes the picker and puts the picked smiley (if any) into the input line. */
final class ChatAction implements BoardListener {
    private final GameScreen screen;

    ChatAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // The pick is read before the picker closes; null means it was cancelled and nothing is
        // inserted.
        String smiley = GameScreen.getSmileyPicker(this.screen).getSelectedText();
        this.screen.closeSmileyPicker();
        if (smiley != null) {
            this.screen.inputField.insertText(smiley);
        }
    }
}
