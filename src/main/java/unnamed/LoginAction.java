package unnamed;

/** Chat window command "Game" (a game is open with this contact): shows the board. */
final class LoginAction implements BoardListener {
    private final GameScreen screen;

    LoginAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        this.screen.showGameView();
    }
}
