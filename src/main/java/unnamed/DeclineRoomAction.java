package unnamed;

/**
 * Cancel of the group-chat invitation (ServerEventHandler.onConferenceInvite): tells the inviter it was refused
 * (packet 29; the others see "đã từ chối tham gia nhóm chat này").
 */
final class DeclineRoomAction implements BoardListener {
    private final long roomId;
    private final String inviter;
    private final short protocol;

    DeclineRoomAction(ServerEventHandler handler, long roomId, String inviter, short protocol) {
        this.roomId = roomId;
        this.inviter = inviter;
        this.protocol = protocol;
    }

    public void invoke() {
        // The invitation box closes first. The refusal then goes to the inviter with the room id
        // and protocol that the invite carried.
        MainCanvas.closeActiveDialog();
        ServerConnection.getInstance().declineConference(this.roomId, this.inviter, this.protocol);
    }
}
