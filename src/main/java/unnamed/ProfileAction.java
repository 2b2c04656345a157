package unnamed;

/**
 * Board command "Đóng": leaves the game. While the game is still being played it first warns that leaving
 * loses it (gameForfeitWarning); the OK of that warning is a ProfileAction too. The partner is told (packet 109
 * command 4: "chịu thua và không chơi tiếp") and the board is closed.
 */
final class ProfileAction implements BoardListener {
    private final GameScreen screen;
    private final boolean confirmed;

    ProfileAction(GameScreen screen) {
        this(screen, false);
    }

    ProfileAction(GameScreen screen, boolean confirmed) {
        this.screen = screen;
        this.confirmed = confirmed;
    }

    public void invoke() {
        ChatContent session = this.screen.getSession();
        // The warning's OK: the dialog closes and the forfeit check is skipped.
        if (this.confirmed) {
            MainCanvas.closeActiveDialog();
        } else if (session.game != null && session.game.getBoard().isAccepted()
                && session.game.getBoard().getResult() == GameBoard.PLAYING) {
            MainCanvas.showDialog(Strings.getInstance().gameForfeitWarning, new String[]{
                Strings.getInstance().okLabel, Strings.getInstance().cancelLabel
            }, new BoardListener[]{
                new ProfileAction(this.screen, true), MainCanvas.cancelCallback
            }, 1);
            return;
        }
        // With gameType 0 the partner is not told; the board still closes.
        if (session.gameType != 0) {
            ServerConnection.getInstance().sendGameQuit(this.screen.partner.getId(), session.gameType);
        }
        this.screen.closeGameView();
    }
}
