package unnamed;

/** MediaViewer's "Chụp" command: takes the snapshot from the camera. */
final class CapturePhotoAction implements BoardListener {
    private final MediaViewer owner;

    CapturePhotoAction(MediaViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.capture();
    }
}
