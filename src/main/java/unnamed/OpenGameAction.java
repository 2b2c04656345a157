package unnamed;

/** "Xem" of the game box: asks the server for the focused entry's page (packet 102, shown by onGameDetail). */
final class OpenGameAction implements BoardListener {
    private final GameBoxScreen screen;

    OpenGameAction(GameBoxScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        CategoryEntry game = this.screen.getSelectedGame();
        // With no focused entry nothing is sent and no waiting dialog is shown.
        if (game == null) {
            return;
        }
        // The waiting dialog goes up before the request, so it is shown while the reply is
        // awaited.
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().requestGame(game.getId());
    }
}
