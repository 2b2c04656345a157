package unnamed;

/** MediaViewer's Back command: leaves the photo screen. */
final class PhotoBackAction implements BoardListener {
    private final MediaViewer owner;

    PhotoBackAction(MediaViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.back();
    }
}
