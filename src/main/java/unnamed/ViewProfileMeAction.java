package unnamed;

/** ProfileScreen's "Xem ME" command: opens the Ola ME page of the profile's user. */
final class ViewProfileMeAction implements BoardListener {
    private final ProfileScreen owner;

    ViewProfileMeAction(ProfileScreen owner) {
        this.owner = owner;
    }

    public void invoke() {
        this.owner.viewMe();
    }
}
