package unnamed;

/** Command "Dán" (the clipboard holds text and the input line has focus): pastes the clipboard into it. */
final class ThemeAction implements BoardListener {
    private final GameScreen screen;

    ThemeAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        if (MainCanvas.clipboardText != null && MainCanvas.clipboardText.length() > 0) {
            this.screen.focusInput();
            this.screen.inputField.insertText(MainCanvas.clipboardText);
            this.screen.redraw();
        }
    }
}
