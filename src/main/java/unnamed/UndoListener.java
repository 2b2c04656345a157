package unnamed;

/** "Hủy" of the group-invite mode: leaves it without inviting anyone. */
final class UndoListener implements BoardListener {
    private final MenuScreen owner;

    UndoListener(MenuScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        owner.endInvite();
    }
}
