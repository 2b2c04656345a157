package unnamed;

/** PhotoBoxScreen's "Xem" command: downloads and shows the focused media. */
final class OpenMediaAction implements BoardListener {
    private final PhotoBoxScreen owner;

    OpenMediaAction(PhotoBoxScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.openSelected();
    }
}
