package unnamed;

/**
 * "Đồng ý" of the group-invite mode: invites the checked nicks. Into a new group chat: the server is asked for
 * one and, when it answers (onConferenceCreated), CurtChatList.addRoom invites the checked nicks and the mode ends.
 * Into an open group chat: they are invited at once and the chat window comes back.
 */
final class DoneListener implements BoardListener {
    private final MenuScreen owner;

    DoneListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        String[] names = MainCanvas.collectNicknames();
        // Null means no nick is checked, and the mode stays open so the user can still pick.
        if (names == null) {
            MainCanvas.showDefaultMessage(Strings.getInstance().chooseNicksToInviteMessage);
            return;
        }
        // Room 0 means a new group. CurtChatList.addRoom invites the checked nicks when the server
        // answers, so the mode is not ended here.
        if (owner.inviteRoomId == 0) {
            MainCanvas.requestGroupChat();
            return;
        }
        ServerConnection.getInstance().inviteToConference(owner.inviteRoomId, names, (short) 0);
        // Either list may be in invite mode, and each one present is ended.
        if (MainCanvas.olaContacts != null) {
            MainCanvas.olaContacts.endInvite();
        }
        if (MainCanvas.publicRoom != null) {
            MainCanvas.publicRoom.endInvite();
        }
        MainCanvas.showChatWindow();
    }
}
