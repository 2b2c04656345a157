package unnamed;

/** Yes on MeScreen's follow/unfollow question: sends it (packet 104). */
final class FollowConfirmAction implements BoardListener {
    private final MeScreen owner;

    FollowConfirmAction(MeScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        // The owner sends whichever of follow or unfollow its question asked.
        this.owner.toggleFollow();
    }
}
