package unnamed;

/** ImageViewer's previous-photo command (photo opened from the photo box). */
final class PreviousImageAction implements BoardListener {
    private final ImageViewer owner;

    PreviousImageAction(ImageViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.previous();
    }
}
