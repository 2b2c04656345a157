package unnamed;

/** ImageViewer's Back command: closes the viewer. */
final class ImageBackAction implements BoardListener {
    private final ImageViewer owner;

    ImageBackAction(ImageViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.back();
    }
}
