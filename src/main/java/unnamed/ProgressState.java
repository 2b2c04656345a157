package unnamed;

/**
 * Progress of the running media transfer in percent, written by ServerEventHandler.onProgress and shown by
 * the recorders and the photo screen while they upload.
 */
public final class ProgressState {
    public static int percent;

    private ProgressState() {
    }

    /** "NN%" for a status line. */
    public static String text() {
        int p = percent < 0 ? 0 : (percent > 100 ? 100 : percent);
        return p + "%";
    }
}
