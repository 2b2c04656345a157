package unnamed;

/** "Cờ gánh" of the challenge menu: invites the contact to Cờ gánh (game type 1). */
final class DrawAction implements BoardListener {
    private final GameScreen screen;

    DrawAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        HintAction.challenge(this.screen, (short) 1);
    }
}
