package unnamed;

/** MediaViewer's "Chụp hình" command on a taken photo: drops it and starts the camera again. */
final class RetakePhotoAction implements BoardListener {
    private final MediaViewer owner;

    RetakePhotoAction(MediaViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.retake();
    }
}
