package unnamed;

/** "Chat" (and fire) on the public-room list: enters the selected room, or chats with the selected member. */
final class EnterRoomListener implements BoardListener {
    private final PublicRoomScreen owner;

    EnterRoomListener(PublicRoomScreen owner) {
        this.owner = owner;
    }

    /**
     * The owner screen decides whether a room or a member is selected.
     */
    public void invoke() {
        owner.enterSelected();
    }
}
