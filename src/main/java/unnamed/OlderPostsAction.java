package unnamed;

/** MeScreen's "Xem thêm" command: asks for the next (older) page of posts. */
final class OlderPostsAction implements BoardListener {
    private final MeScreen owner;

    OlderPostsAction(MeScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.older();
    }
}
