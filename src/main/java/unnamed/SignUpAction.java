package unnamed;

/** Board command "Chat": hides the board and goes back to the conversation (the game stays open). */
final class SignUpAction implements BoardListener {
    private final GameScreen screen;

    SignUpAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        this.screen.hideGameView();
    }
}
