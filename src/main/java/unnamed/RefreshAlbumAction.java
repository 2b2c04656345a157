package unnamed;

/** PhotoBoxScreen's refresh command: lists the selected album again. */
final class RefreshAlbumAction implements BoardListener {
    private final PhotoBoxScreen owner;

    RefreshAlbumAction(PhotoBoxScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.refresh();
    }
}
