package unnamed;

/** OK of "<nick> chịu thua và không chơi tiếp <game>": the partner has left the game, so it is closed. */
final class AcceptGameAction implements BoardListener {
    private final String nickname;

    AcceptGameAction(ServerEventHandler handler, String nickname) {
        this.nickname = nickname;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        GameScreen window = MainCanvas.chatWindow;
        // With the partner's chat window open, the window closes its own game view. Otherwise the
        // stored chat's game state is cleared directly.
        if (window != null && window.partner != null && window.partner.getId().equals(this.nickname)) {
            window.closeGameView();
            return;
        }
        ChatContent chat = MainCanvas.curtChats.getChat(this.nickname, (short) 0);
        if (chat != null) {
            chat.game = null;
            chat.gameType = 0;
            chat.boardShown = false;
        }
    }
}
