package unnamed;

/**
 * OK of "Đã lưu xong" after a video clip was saved (ServerEventHandler.onCommentRemoved, type 2, no send
 * mode): closes the message and the video recorder, as the other type-2 branches do.
 */
final class ResumeAction implements BoardListener {
    private final ServerEventHandler handler;

    ResumeAction(ServerEventHandler handler) {
        this.handler = handler;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        if (MainCanvas.helpScreen != null) {
            MainCanvas.helpScreen.close();
            MainCanvas.helpScreen = null;
        }
    }
}
