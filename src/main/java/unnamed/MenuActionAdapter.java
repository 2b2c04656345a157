package unnamed;

/**
 * OK of "Đã lưu xong" after a media of another type was saved (ServerEventHandler.onMediaUploaded, last
 * branch): closes the message and both recorders, as the sibling branches do. (A dialog button, not an adapter.)
 */
final class MenuActionAdapter implements BoardListener {
    private final ServerEventHandler handler;

    MenuActionAdapter(ServerEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Either recorder may be null. Each one is closed and its reference cleared, so a later close
     * never reaches it twice.
     */
    public void invoke() {
        MainCanvas.closeActiveDialog();
        if (MainCanvas.audioRecorder != null) {
            MainCanvas.audioRecorder.close();
            MainCanvas.audioRecorder = null;
        }
        if (MainCanvas.videoRecorder != null) {
            MainCanvas.videoRecorder.close();
            MainCanvas.videoRecorder = null;
        }
    }
}
