package unnamed;

/** MeScreen's refresh command: loads the shown page again. */
final class RefreshMeAction implements BoardListener {
    private final MeScreen owner;

    RefreshMeAction(MeScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.refresh();
    }
}
