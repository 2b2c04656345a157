package unnamed;

/**
 * Created once when MainCanvas is loaded and thrown away (the field that held it did not survive the
 * obfuscated build), so it is never invoked.
 */
final class ExtraDialogListener implements BoardListener {
    /**
     * Holds no state. The instance is a listener that does nothing.
     */
    ExtraDialogListener() {
    }

    public void invoke() {
        // never invoked: nothing holds this listener
    }
}
