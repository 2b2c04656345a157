package unnamed;

/**
 * "Chat" (and fire) on the open-chats list: shows the chat with the selected partner; with none, the Ola list to
 * pick one from.
 */
final class OpenChatListener implements BoardListener {
    private final CurtChatList owner;

    OpenChatListener(CurtChatList owner) {
        this.owner = owner;
    }

    public void invoke() {
        Contact partner = owner.getSelected();
        // With nothing selected, the Ola list is shown instead so a partner can be picked.
        if (partner != null) {
            owner.openChat(partner, true);
        } else {
            MainCanvas.screenManager.showScreen("olaList");
        }
    }
}
