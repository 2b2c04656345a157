package unnamed;

/**
 * Despite its name, the video recorder ("Ghi hình", MainCanvas.openVideoRecorder): records a 3GPP clip with the camera
 * and uploads it as media type 2. Its mode fields are PhotoState's; ServerEventHandler reads them when the
 * upload is done and closes the recorder.
 */
public final class HelpScreen extends MediaRecorder {
    public HelpScreen() {
        super(Strings.getInstance().recordVideoLabel, Strings.getInstance().pressToRecordVideoMessage);
    }

    String[] locators() {
        // Tried in order: explicit 3GPP first, then the camera's default video encoding.
        return new String[]{"capture://video?encoding=video/3gpp", "capture://video"};
    }

    String mimeType() {
        return "video/3gpp";
    }

    String previewLabel() {
        return Strings.getInstance().viewPreviewLabel;
    }

    String unsupportedMessage() {
        return Strings.getInstance().cameraNotReadyMessage;
    }

    /**
     * Mode, confirmation and reset all live in PhotoState, shared with the photo recorder, so both
     * read and clear the same fields.
     */
    boolean routed() {
        return PhotoState.routed();
    }

    void setConfirmed(boolean value) {
        PhotoState.confirmed = value;
    }

    boolean isConfirmed() {
        return PhotoState.confirmed;
    }

    void forget() {
        PhotoState.reset();
        // The global reference is cleared only if it still points at this recorder.
        if (MainCanvas.videoRecorder == this) {
            MainCanvas.videoRecorder = null;
        }
    }

    void upload(byte[] data, boolean routed) {
        if (routed) {
            ServerConnection.getInstance().uploadVideo(data, false);
        } else {
            ServerConnection.getInstance().saveVideo(data, false);
        }
    }
}
