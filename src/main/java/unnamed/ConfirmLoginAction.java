package unnamed;

/**
 * OK of "Đã cập nhật thông tin thành công" (ServerEventHandler.onProfileUpdated, the answer to a profile update):
 * closes the message and the profile screen the update was made on.
 */
final class ConfirmLoginAction implements BoardListener {
    ConfirmLoginAction(ServerEventHandler handler) {
    }

    public void invoke() {
        // The message closes first, then the profile screen beneath it.
        MainCanvas.closeActiveDialog();
        MainCanvas.closeProfileScreen();
    }
}
