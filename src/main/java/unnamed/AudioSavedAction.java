package unnamed;

/**
 * OK of "Đã lưu xong" after an audio clip was saved (ServerEventHandler.onMediaUploaded and onMediaSaved, type 3):
 * closes the message and the audio recorder.
 */
final class AudioSavedAction implements BoardListener {
    AudioSavedAction(ServerEventHandler handler) {
    }

    public void invoke() {
        MainCanvas.closeActiveDialog();
        // The recorder may already be gone. The global reference is cleared after closing it.
        if (MainCanvas.audioRecorder != null) {
            MainCanvas.audioRecorder.close();
            MainCanvas.audioRecorder = null;
        }
    }
}
