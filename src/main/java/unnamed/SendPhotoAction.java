package unnamed;

/** MediaViewer's send / save / set-avatar command: uploads the photo. */
final class SendPhotoAction implements BoardListener {
    private final MediaViewer owner;

    SendPhotoAction(MediaViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.send();
    }
}
