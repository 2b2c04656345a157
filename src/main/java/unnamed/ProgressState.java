package unnamed;

/**
 * Progress of the running media transfer in percent, written by ServerEventHandler.onProgress and shown by
 * the recorders and the photo screen while they upload.
 */
public final class ProgressState {
    public static int percent;

    private ProgressState() {
    }

    /** percent within 0..100. */
    static int value() {
        return percent < 0 ? 0 : (percent > 100 ? 100 : percent);
    }

    /** "NN%" for a status line. */
    public static String text() {
        return value() + "%";
    }
}
