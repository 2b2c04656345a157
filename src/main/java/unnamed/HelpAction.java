package unnamed;

/** "Lưu" of the "Tính năng" menu: keeps the typed text in the clipboard, so that "Dán" can put it back later. */
final class HelpAction implements BoardListener {
    private final GameScreen screen;

    HelpAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        this.screen.clearItems();
        String text = this.screen.inputField.getText();
        // Empty or missing text never overwrites what the clipboard already holds.
        if (text != null && text.length() > 0) {
            MainCanvas.clipboardText = text;
        }
    }
}
