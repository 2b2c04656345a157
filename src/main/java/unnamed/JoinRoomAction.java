package unnamed;

/**
 * OK of "<nick> mời bạn tham gia chat nhóm, bạn có đồng ý không?" (ServerEventHandler.onConferenceInvite): joins the
 * group chat (packet 28 to the inviter) and opens it in the chat window with "Bạn vừa tham gia nhóm chat của
 * <nick>".
 */
final class JoinRoomAction implements BoardListener {
    private final long roomId;
    private final String inviter;
    private final short protocol;

    JoinRoomAction(ServerEventHandler handler, long roomId, String inviter, short protocol) {
        this.roomId = roomId;
        this.inviter = inviter;
        this.protocol = protocol;
    }

    public void invoke() {
        // The invitation dialog is closed before the join is sent.
        MainCanvas.closeActiveDialog();
        ServerConnection.getInstance().joinConference(this.roomId, this.inviter, this.protocol);
        // The room is listed under the inviter's nick, together with the joined notice.
        MainCanvas.curtChats.addRoom(this.inviter, this.roomId,
                Strings.getInstance().justJoinedMessage + " " + this.inviter);
    }
}
