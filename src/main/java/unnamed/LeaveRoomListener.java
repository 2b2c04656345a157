package unnamed;

/** "Đóng" on the public-room list: asks "Bạn có muốn thoát khỏi phòng chat?" before leaving. */
final class LeaveRoomListener implements BoardListener {
    private final PublicRoomScreen owner;

    LeaveRoomListener(PublicRoomScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        MainCanvas.showDialog(Strings.getInstance().leaveRoomPrompt,
                new String[]{Strings.getInstance().yesLabel, Strings.getInstance().noLabel},
                new BoardListener[]{new LeaveRoomConfirmListener(owner), MainCanvas.cancelCallback}, 1);
    }
}
