package unnamed;

/**
 * OK of "Đã lưu xong" after a video clip was saved (ServerEventHandler.onMediaUploaded and onMediaSaved, type 2):
 * closes the message and the video recorder.
 */
final class PhotoSavedAction implements BoardListener {
    /**
     * Kept for its constructor; invoke does not read it.
     */
    private final ServerEventHandler handler;

    PhotoSavedAction(ServerEventHandler handler) {
        this.handler = handler;
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        // The recorder may already be gone. It is set to null after closing so later checks see no
        // recorder.
        if (MainCanvas.videoRecorder != null) {
            MainCanvas.videoRecorder.close();
            MainCanvas.videoRecorder = null;
        }
    }
}
