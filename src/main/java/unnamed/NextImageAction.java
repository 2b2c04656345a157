package unnamed;

/** ImageViewer's next-photo command (photo opened from the photo box). */
final class NextImageAction implements BoardListener {
    private final ImageViewer owner;

    NextImageAction(ImageViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.next();
    }
}
