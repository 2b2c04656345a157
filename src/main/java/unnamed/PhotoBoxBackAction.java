package unnamed;

/** PhotoBoxScreen's close command: closes the photo box. */
final class PhotoBoxBackAction implements BoardListener {
    private final PhotoBoxScreen owner;

    PhotoBoxBackAction(PhotoBoxScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.back();
    }
}
