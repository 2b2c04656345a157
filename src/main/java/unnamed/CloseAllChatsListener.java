package unnamed;

/** "Đóng hết" on the open-chats list: closes every chat. */
final class CloseAllChatsListener implements BoardListener {
    private final CurtChatList owner;

    CloseAllChatsListener(CurtChatList owner) {
        this.owner = owner;
    }

    public void invoke() {
        owner.closeAll();
    }
}
