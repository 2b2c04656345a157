package unnamed;

/**
 * Upload state of the video recorder (HelpScreen, media type 2). The opener sets the mode before
 * MainCanvas.openVideoRecorder(); ServerEventHandler reads it when the server has taken the clip.
 */
public final class PhotoState {
    /** The last upload of a clip was confirmed by the server. */
    public static boolean confirmed;
    /** Media code of the last uploaded clip. */
    public static String url;
    /** Send the clip's link to the open chat window. */
    public static boolean shareMode;
    /** Post the clip to Ola ME with the text in postText. */
    public static boolean uploadMode;
    /** Send the clip by SMS (MainCanvas.sendMediaSms(code)). */
    public static boolean smsMode;
    /** The ME message text the clip is posted with (uploadMode). */
    public static String postText;

    private PhotoState() {
    }

    /** Clears the mode: the next clip is only saved to the photo box. */
    public static void reset() {
        // confirmed and url are left as they are; only the routing is cleared.
        shareMode = false;
        uploadMode = false;
        smsMode = false;
        postText = null;
    }

    /** True when the server must route the clip on (send, post or SMS) instead of only saving it. */
    static boolean routed() {
        // With none of the three modes set, the clip is only saved.
        return shareMode || uploadMode || smsMode;
    }
}
