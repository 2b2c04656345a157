package unnamed;

/** "Không" of the game invite dialog: tells the partner (who reads "Từ chối chơi game") and drops the invite. */
final class RequestRejectListener implements BoardListener {
    private final String nickname;
    private final int gameType;

    RequestRejectListener(String nickname, int gameType) {
        this.nickname = nickname;
        this.gameType = gameType;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        ServerConnection.getInstance().sendGameRefuse(this.nickname, (short) this.gameType);
        // The chat is looked up by nick with 0 as the second argument.
        ChatContent chat = MainCanvas.curtChats.getChat(this.nickname, (short) 0);
        // The pending game type is cleared only while no game runs in that chat, so a game already
        // on keeps its type.
        if (chat != null && chat.game == null) {
            chat.gameType = 0;
        }
    }
}
