package unnamed;

/** MediaViewer's "Ảnh Lớn"/"Ảnh Nhỏ" command: switches the snapshot size. */
final class PhotoSizeAction implements BoardListener {
    private final MediaViewer owner;

    PhotoSizeAction(MediaViewer owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.toggleSize();
    }
}
