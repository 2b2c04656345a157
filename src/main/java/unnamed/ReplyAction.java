package unnamed;

/**
 * OK of "Đã lưu xong" after an audio clip was saved (ServerEventHandler.onCommentRemoved, type 3, no send
 * mode): closes the message and the audio recorder, as the other type-3 branches do.
 */
final class ReplyAction implements BoardListener {
    private final ServerEventHandler handler;

    ReplyAction(ServerEventHandler handler) {
        this.handler = handler;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        if (MainCanvas.aboutScreen != null) {
            MainCanvas.aboutScreen.close();
            MainCanvas.aboutScreen = null;
        }
    }
}
