package unnamed;

/** Chat window command "Gửi" (first of the menu): sends the typed text, as fire in the input line does. */
final class FriendAction implements BoardListener {
    private final GameScreen screen;

    FriendAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        if (this.screen.inputField.actionListener != null) {
            this.screen.inputField.actionListener.invoke();
        }
    }
}
