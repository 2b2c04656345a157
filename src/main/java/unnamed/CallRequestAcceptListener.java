package unnamed;

/** OK of the dialog "<nick> mời bạn chơi lại từ đầu trò chơi <game>": agrees and starts the game again. */
final class CallRequestAcceptListener implements BoardListener {
    private final String nickname;
    private final int gameType;

    CallRequestAcceptListener(String nickname, int gameType) {
        this.nickname = nickname;
        this.gameType = gameType;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        // The agreement goes to the server before the local game restarts; the game type is sent
        // as a short.
        ServerConnection.getInstance().sendReplayAccept(this.nickname, (short) this.gameType);
        MainCanvas.chatWindow.restartGame();
    }
}
