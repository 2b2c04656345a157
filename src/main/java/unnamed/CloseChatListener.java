package unnamed;

/** "Đóng" on the open-chats list: closes the chat with the selected partner (leaving a group chat or room). */
final class CloseChatListener implements BoardListener {
    private final CurtChatList owner;

    CloseChatListener(CurtChatList owner) {
        this.owner = owner;
    }

    public void invoke() {
        Contact partner = owner.getSelected();
        if (partner != null) {
            owner.close(partner);
        }
    }
}
