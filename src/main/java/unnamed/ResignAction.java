package unnamed;

/** Chat window command "Đóng" (last of the menu): closes this conversation, leaving an open game first. */
final class ResignAction implements BoardListener {
    private final GameScreen screen;

    ResignAction(GameScreen screen) {
        this.screen = screen;
    }

    public void invoke() {
        ChatContent session = this.screen.getSession();
        // A quit is sent only while a game view is open and gameType is not 0. Otherwise the chat
        // just closes.
        if (session != null && session.game != null && session.gameType != 0) {
            ServerConnection.getInstance().sendGameQuit(this.screen.partner.getId(), session.gameType);
            this.screen.closeGameView();
        }
        MainCanvas.curtChats.close(this.screen.partner);
    }
}
