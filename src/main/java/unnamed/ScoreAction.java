package unnamed;

/**
 * Board command "Chơi lại": asks the partner to start the game again (packet 109 command 5). The board waits
 * for the answer; an agreement restarts it (GameScreen.onRestart), a refusal is only told.
 */
final class ScoreAction implements BoardListener {
    private final GameScreen screen;

    ScoreAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        askReplay(this.screen);
    }

    /** Sends the replay request of the shown chat's game (also RankAction). */
    static void askReplay(GameScreen screen) {
        ChatContent session = screen.getSession();
        // Nothing is sent without a running game. session must not be null here.
        if (session.game == null || session.gameType == 0) {
            return;
        }
        ServerConnection.getInstance().sendReplayRequest(screen.partner.getId(), session.gameType);
        // The notice and the board's waiting state follow the send at once, before any answer.
        MainCanvas.showNotification(Strings.getInstance().replayRequestSentMessage, 0);
        screen.replayGame();
    }
}
