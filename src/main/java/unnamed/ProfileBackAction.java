package unnamed;

/** ProfileScreen's Back command: closes the profile. */
final class ProfileBackAction implements BoardListener {
    private final ProfileScreen owner;

    ProfileBackAction(ProfileScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.back();
    }
}
