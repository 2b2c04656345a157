package unnamed;

/** "Chơi lại" of the chat window's "Tính năng" menu (offered while a game is on): asks for a replay. */
final class RankAction implements BoardListener {
    private final GameScreen screen;

    RankAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        // Empties the second menu, then sends the same request as the board's "Chơi lại".
        this.screen.clearItems();
        ScoreAction.askReplay(this.screen);
    }
}
