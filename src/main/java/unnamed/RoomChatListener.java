package unnamed;

/** MenuScreen options entry "Phòng chat": asks for the public room list (packet 81); its answer opens the rooms tab. */
final class RoomChatListener implements BoardListener {
    public void invoke() {
        // Shows the waiting dialog before the room list request goes out.
        MainCanvas.showDefaultDialog();
        ServerConnection.getInstance().requestRoomList();
    }
}
