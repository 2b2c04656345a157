package unnamed;

/** MeScreen's "Quan tâm"/"Ngừng quan tâm" command: asks to follow or unfollow the shown user. */
final class FollowAction implements BoardListener {
    private final MeScreen owner;

    FollowAction(MeScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        // This only asks. The request is sent after a yes, by FollowConfirmAction.
        this.owner.askFollow();
    }
}
