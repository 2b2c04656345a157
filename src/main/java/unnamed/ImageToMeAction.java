package unnamed;

/** ImageViewer's "Gửi ME" command: posts the shown photo to Ola ME. */
final class ImageToMeAction implements BoardListener {
    private final ImageViewer owner;

    ImageToMeAction(ImageViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.postToMe();
    }
}
