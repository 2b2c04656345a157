package unnamed;

/** "Cờ Caro" of the challenge menu: invites the contact to Caro (game type 2). */
final class NewGameAction implements BoardListener {
    private final GameScreen screen;

    NewGameAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        HintAction.challenge(this.screen, (short) 2);
    }
}
