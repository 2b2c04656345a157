package unnamed;

// One queued toast: its text and the avatar id drawn beside it (0 or less: the default icon).
public final class ToastEntry {
    public String message;
    public int avatar;

    /**
     * Stored as given, with no check; a null text stays null.
     */
    public ToastEntry(String text, int avatarId) {
        message = text;
        avatar = avatarId;
    }
}
