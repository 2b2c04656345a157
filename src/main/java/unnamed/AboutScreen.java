package unnamed;

/**
 * Despite its name, the audio recorder ("Thu âm", MainCanvas.openAudioRecorder): records an AMR clip and uploads it
 * as media type 3. The opener sets the mode fields before opening; ServerEventHandler reads them when the
 * upload is done and closes the recorder.
 */
public final class AboutScreen extends MediaRecorder {
    /** The server took the last clip (packet 113 done). */
    public static boolean confirmed;
    /** Media code of the last uploaded clip. */
    public static String url;
    /** Send the clip's link to the open chat window. */
    public static boolean shareMode;
    /** Post the clip to Ola ME with the text in postText. */
    public static boolean postMode;
    /** Send the clip by SMS (MainCanvas.sendMediaSms(code)). */
    public static boolean smsMode;
    /** The ME message text the clip is posted with (postMode). */
    public static String postText;

    public AboutScreen() {
        super(Strings.getInstance().recordAudioLabel, Strings.getInstance().pressToRecordMessage);
    }

    /**
     * Tried in this order: the AMR capture locator first, then the device's default audio capture.
     */
    String[] locators() {
        return new String[]{"capture://audio?encoding=amr", "capture://audio"};
    }

    String mimeType() {
        return "audio/amr";
    }

    String previewLabel() {
        return Strings.getInstance().listenPreviewLabel;
    }

    String unsupportedMessage() {
        return Strings.getInstance().noAudioSupportMessage;
    }

    /**
     * A clip with any destination mode set goes through uploadAudio; a clip with none is only
     * saved (see upload).
     */
    boolean routed() {
        return shareMode || postMode || smsMode;
    }

    void setConfirmed(boolean value) {
        confirmed = value;
    }

    boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Clears every mode so the next recording starts with no destination. The global reference is
     * dropped only if it still points at this recorder.
     */
    void forget() {
        shareMode = false;
        postMode = false;
        smsMode = false;
        postText = null;
        if (MainCanvas.audioRecorder == this) {
            MainCanvas.audioRecorder = null;
        }
    }

    /**
     * The routed flag picks the server call: uploadAudio when the clip has a destination,
     * saveAudio when it is only kept.
     */
    void upload(byte[] data, boolean routed) {
        if (routed) {
            ServerConnection.getInstance().uploadAudio(data, false);
        } else {
            ServerConnection.getInstance().saveAudio(data, false);
        }
    }
}
