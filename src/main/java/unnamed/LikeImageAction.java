package unnamed;

/** ImageViewer's "like" command: marks the shown photo (packet 121). */
final class LikeImageAction implements BoardListener {
    private final ImageViewer owner;

    LikeImageAction(ImageViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.like();
    }
}
