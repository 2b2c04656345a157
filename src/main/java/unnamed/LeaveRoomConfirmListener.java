package unnamed;

/** "Có" on the leave-room question: leaves the room entered and closes the public-room tab. */
final class LeaveRoomConfirmListener implements BoardListener {
    private final PublicRoomScreen owner;

    LeaveRoomConfirmListener(PublicRoomScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        owner.leave();
        MainCanvas.closePublicRoom();
    }
}
