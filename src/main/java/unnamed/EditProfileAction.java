package unnamed;

/** ProfileScreen's "Đổi thông tin" command: opens the edit form of the own profile. */
final class EditProfileAction implements BoardListener {
    private final ProfileScreen owner;

    EditProfileAction(ProfileScreen owner) {
        this.owner = owner;
    }

    /**
     * Only the own profile is edited, and the owner screen opens the form.
     */
    public void invoke() {
        this.owner.edit();
    }
}
