package unnamed;

/** OK of the dialog "<nick> mời bạn tham gia trò chơi <game>": accepts the invite and opens the board. */
final class RequestAcceptListener implements BoardListener {
    private final String nickname;
    private final int gameType;

    RequestAcceptListener(String nickname, int gameType) {
        this.nickname = nickname;
        this.gameType = gameType;
    }

    public void invoke() {
        // The dialog closes first. The accept goes to the server before the chat window opens the
        // board. gameType is narrowed to short.
        MainCanvas.closeActiveDialog();
        ServerConnection.getInstance().sendGameAccept(this.nickname, (short) this.gameType);
        MainCanvas.chatWindow.acceptGame((short) this.gameType);
    }
}
