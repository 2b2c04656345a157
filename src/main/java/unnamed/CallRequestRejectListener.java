package unnamed;

/** "Không" of the replay dialog: the partner reads that the replay was not accepted. */
final class CallRequestRejectListener implements BoardListener {
    private final String nickname;
    private final int gameType;

    CallRequestRejectListener(String nickname, int gameType) {
        this.nickname = nickname;
        this.gameType = gameType;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        // Only the refusal is sent; the local game is left as it is.
        ServerConnection.getInstance().sendReplayRefuse(this.nickname, (short) this.gameType);
    }
}
